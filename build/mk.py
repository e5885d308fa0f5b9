# spec format:
# @ fq.Name [extends X] [implements Y] [doc text after |]
# type name [JsonKey] [= init]   (JsonKey '-' for none)
import sys,os,re,subprocess
root='/work/wt-sdk/src/main/java/'
idx={}
for dp,dn,fn in os.walk(root):
    for f in fn:
        if f.endswith('.java') or f.endswith('.kt'):
            n=f.rsplit('.',1)[0]
            if n.endswith('.2'): continue
            pkg=dp[len(root):].replace('/','.')
            idx.setdefault(n,[]).append(pkg+'.'+n)
JU={'List':'java.util.List','Map':'java.util.Map','ArrayList':'java.util.ArrayList','HashMap':'java.util.HashMap','Date':'java.util.Date','Set':'java.util.Set','Locale':'java.util.Locale','Calendar':'java.util.Calendar','BigDecimal':'java.math.BigDecimal','LinkedHashMap':'java.util.LinkedHashMap','HashSet':'java.util.HashSet','JsonObject':'com.google.gson.JsonObject','JsonElement':'com.google.gson.JsonElement'}
PREF=['com.bralenor.ecommerce.order.models','com.bralenor.ecommerce','com.bralenor.android.sdk']
def resolve(n,pkg):
    if n in JU: return JU[n]
    c=idx.get(n,[])
    if not c: return None
    for p in [pkg]+PREF:
        for x in c:
            if x.startswith(p+'.') and x.rsplit('.',1)[0]==p: return x
    for p in PREF:
        for x in c:
            if x.startswith(p): return x
    return c[0]
def gen(head,lines):
    m=re.match(r'@\s+(\S+)(.*)',head); fq=m.group(1); rest=m.group(2)
    doc=None
    if '|' in rest: rest,doc=rest.split('|',1)
    pkg,name=fq.rsplit('.',1)
    ext=re.search(r'extends (\S+)',rest); imp=re.search(r'implements (\S+)',rest)
    kind='class'
    body=[];types=set(); anyser=False
    for l in lines:
        l=l.strip()
        if not l: continue
        if l.startswith('!'): body.append('    '+l[1:]); 
        else:
            init=None
            if '=' in l: l,init=l.split('=',1); l=l.strip(); init=init.strip()
            parts=l.split()
            t,f=parts[0],parts[1]; key=parts[2] if len(parts)>2 else '-'
            for tok in re.findall(r'[A-Z]\w*',t): types.add(tok)
            if init:
                for tok in re.findall(r'new ([A-Z]\w*)',init): types.add(tok)
            s=''
            if key!='-': s+='    @SerializedName("%s")\n'%key; anyser=True
            s+='    private %s %s%s;'%(t,f,(' = '+init) if init else '')
            body.append(s)
    if ext: types.add(ext.group(1).split('<')[0])
    if imp:
        for i in imp.group(1).split(','): types.add(i.split('<')[0])
    imports=set()
    for t in types:
        if t in ('String','Integer','Double','Boolean','Long','Object','Float','Serializable','Character','Short','Byte'): continue
        r=resolve(t,pkg)
        if r is None: print('UNRESOLVED',t,'in',fq); continue
        if r.rsplit('.',1)[0]!=pkg: imports.add(r)
    if anyser: imports.add('com.google.gson.annotations.SerializedName')
    imports.add('java.io.Serializable'); imports.add('lombok.Getter'); imports.add('lombok.Setter')
    out='package %s;\n\n'%pkg
    groups=[sorted(i for i in imports if i.startswith('com.')),sorted(i for i in imports if i.startswith('java.')),sorted(i for i in imports if i.startswith('lombok.')),sorted(i for i in imports if not re.match(r'(com|java|lombok)\.',i))]
    for g in groups:
        if g: out+=''.join('import %s;\n'%i for i in g)+'\n'
    if doc: out+='/**\n * %s\n */\n'%doc.strip()
    impls=['Serializable']+([i for i in imp.group(1).split(',')] if imp else [])
    out+='@Getter\n@Setter\npublic class %s%s implements %s {\n'%(name,(' extends '+ext.group(1)) if ext else '',', '.join(impls))
    out+='\n'.join(body)+('\n' if body else '')+'}\n'
    p=root+fq.replace('.','/')+'.java'
    os.makedirs(os.path.dirname(p),exist_ok=True)
    open(p,'w').write(out)
cur=None;lines=[]
for l in open(sys.argv[1]):
    if l.startswith('#'): continue
    if l.startswith('@'):
        if cur: gen(cur,lines)
        cur=l.rstrip('\n');lines=[]
    else: lines.append(l.rstrip('\n'))
if cur: gen(cur,lines)
