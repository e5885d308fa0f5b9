import re,os,sys,collections
sys.path.insert(0,'/tmp/tools')
root='/work/wt-sdk/src/main/java/'
exec(open('/tmp/tools/mk.py').read().split('def gen(')[0])   # idx, resolve, JU
lines=open('/tmp/jc.log').read().split('\n')
groups=collections.defaultdict(dict)
i=0
while i<len(lines):
    m=re.match(r'(.*\.java):(\d+): error: cannot find symbol',lines[i])
    if m:
        src=lines[i+1].strip(); sym=loc=None
        for j in range(i+1,min(i+8,len(lines))):
            s=lines[j].strip()
            if s.startswith('symbol:'): sym=s.split(':',1)[1].strip()
            if s.startswith('location:'): loc=s.split(':',1)[1].strip()
        if sym and loc:
            mm=re.search(r'of type ([\w.]+)',loc) or (None if os.environ.get('INSTANCE_ONLY') else re.search(r'(?:class|interface) ([\w.]+)$',loc))
            if mm: groups[mm.group(1).split('<')[0]].setdefault(sym,src)
    i+=1
def find_file(name):
    c=[x for x in idx.get(name.split('.')[-1],[]) if x.startswith('com.bralenor.ecommerce') or x.startswith('com.bralenor.android')]
    if len(c)!=1: return None
    p=root+c[0].replace('.','/')+'.java'
    rel=p[len(root):]
    if rel in TRACKED: return None
    return p if os.path.exists(p) else None
def guess(getter,src):
    f=re.escape(getter)
    m=re.search(r'(?:final\s+)?([A-Z][\w]*(?:<[^=]*?>)?(?:\[\])?)\s+\w+\s*=\s*[^;]*?\.'+f+r'\(\)\s*;',src)
    if m and m.group(1) not in ('Override',): return m.group(1)
    m=re.search(r'(int|double|boolean|long|float)\s+\w+\s*=\s*[^;?]*?\.'+f+r'\(\)\s*;',src)
    if m: return m.group(1)
    m=re.search(r'for\s*\(\s*(?:final\s+)?([A-Z]\w*(?:<[^)]*?>)?)\s+\w+\s*:\s*[^)]*\.'+f+r'\(\)\)',src)
    if m: return 'List<%s>'%m.group(1)
    if re.search(f+r'\(\)\s*(\.size\(\)|\.isEmpty\(\)|\.get\(\d|\.add\()',src): return 'List<Object>'
    if re.search(r'(StringUtil\.\w+|TextUtils\.\w+)\([^;]*'+f+r'\(\)',src): return 'String'
    if getter.startswith('is'): return 'boolean'
    return 'String'
TRACKED=set(open('/tmp/tracked.txt').read().split())
report=[]
for cls,syms in groups.items():
    p=find_file(cls)
    if not p: report.append('NOFILE '+cls); continue
    s=open(p).read()
    iface=' interface ' in s
    isenum=' enum ' in s
    add=[]
    for sym,src in syms.items():
        m=re.match(r'method (\w+)\((.*)\)$',sym)
        if not m:
            report.append('%s: %s | %s'%(cls,sym,src[:120])); continue
        name,args=m.group(1),m.group(2)
        argtypes=[a.strip() for a in re.split(r',(?![^<]*>)',args) if a.strip()]
        if iface:
            ps=', '.join('%s %s'%(t if t!='<null>' else 'Object', 'p%d'%k) for k,t in enumerate(argtypes))
            add.append('    void %s(%s);'%(name,ps))
            continue
        if isenum: report.append('%s: %s | %s'%(cls,sym,src[:120])); continue
        fm=re.match(r'(get|set|is)([A-Z]\w*)$',name)
        if not fm: report.append('%s: %s | %s'%(cls,sym,src[:120])); continue
        field=fm.group(2)[0].lower()+fm.group(2)[1:]
        if fm.group(1)=='set':
            if len(argtypes)!=1: report.append('%s: %s'%(cls,sym)); continue
            t=argtypes[0]
            if t in ('<null>','<nulltype>'): t='String'
            if '[...]' in t or '<any>' in t: t='String'
        else: t=guess(name,src)
        if fm.group(1)=='is': field=field  # lombok: boolean field x -> isX
        if field in ('default','new','class','private','public'): continue
        if re.search(r'\b%s\s*[;=]'%re.escape(field),s): continue
        add.append('    private %s %s;'%(t,field))
    if not add: continue
    ded={}
    for a in add:
        k2=a.split()[-1]
        if k2 not in ded or ded[k2].split()[1]=='String': ded[k2]=a
    add=sorted(set(ded.values()))
    k=s.rstrip().rfind('}')
    s=s[:k].rstrip('\n')+'\n'+'\n'.join(add)+'\n}\n'
    # imports
    pkg=re.search(r'package ([\w.]+);',s).group(1)
    need=set()
    for a in add:
        for tok in re.findall(r'\b([A-Z]\w*)\b',a):
            if tok in ('String','Object','Integer','Double','Boolean','Long'): continue
            if re.search(r'import [\w.]+\.%s;'%tok,s): continue
            r=resolve(tok,pkg)
            if r and r.rsplit('.',1)[0]!=pkg and not r.startswith('java.lang'): need.add(r)
            elif not r: report.append('UNRESOLVED type %s in %s'%(tok,cls))
    if need:
        s=s.replace('package %s;\n'%pkg,'package %s;\n\n'%pkg+''.join('import %s;\n'%n for n in sorted(need)),1)
    open(p,'w').write(s)
print('\n'.join(report))
