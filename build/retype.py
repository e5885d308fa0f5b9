import re,os,sys
root='/work/wt-sdk/src/main/java/'
TR=set(open('/tmp/tracked.txt').read().split())
exec(open('/tmp/tools/mk.py').read().split('def gen(')[0])
lines=open('/tmp/jc.log').read().split('\n')
changes={}
for i,l in enumerate(lines):
    m=re.match(r'(.*\.java):(\d+): error: incompatible types: (String|Object|List<Object>) cannot be converted to (.+)$',l)
    if not m: continue
    src=lines[i+1]; caret=lines[i+2].index('^') if '^' in lines[i+2] else -1
    target=m.group(4).strip()
    if target in ('String',) : continue
    # getter at caret
    bm=re.search(r'\.(get|is)([A-Z]\w*)$',src[:caret]) if caret>0 and src[caret:caret+2]=='()' else None
    if bm:
        field=bm.group(2)[0].lower()+bm.group(2)[1:]
        rest=src[caret+2:]
        if re.match(r'\.get\(\d',rest) or re.search(r'for\s*\([^:]*:\s*[\w.()]*$',src[:bm.start()]):
            target='List<%s>'%target
        changes.setdefault(field,set()).add(target); continue
    seg=src[caret:] if caret>=0 else src
    ch=re.match(r'[\w]*((?:\.\w+\(\))+)',seg)
    if not ch: print('??',m.group(1).split('/')[-1],m.group(2),target,'|',src.strip()[:100]); continue
    gs=re.findall(r'\.(get|is)([A-Z]\w*)\(\)',ch.group(1))
    if not gs: print('??',m.group(1).split('/')[-1],m.group(2),target,'|',src.strip()[:100]); continue
    class G: pass
    g=G(); g.group=lambda k,_v=gs[-1]: _v[k-1]
    rest=seg[ch.end():]
    if re.match(r'\.get\(\d',rest) or re.search(r'for\s*\([^:]*:\s*$',src[:caret]):
        target='List<%s>'%target
    field=g.group(2)[0].lower()+g.group(2)[1:]
    changes.setdefault(field,set()).add(target)
# apply to untracked files having "private String field;" or Object/List<Object>
for dp,dn,fn in os.walk(root+'com/bralenor'):
    for f in fn:
        p=os.path.join(dp,f); rel=p[len(root):]
        if not f.endswith('.java') or rel in TR: continue
        if '/ecommerce/' not in p and '/android/' not in p: continue
        s=open(p).read(); o=s
        for field,ts in changes.items():
            if len(ts)!=1: continue
            t=list(ts)[0]
            s=re.sub(r'private (String|Object|List<Object>) %s;'%field,'private %s %s;'%(t,field),s)
        if s!=o:
            pkg=re.search(r'package ([\w.]+);',s).group(1)
            need=set()
            for tok in re.findall(r'\b([A-Z]\w*)\b',' '.join(changes and [x for v in changes.values() for x in v])):
                if re.search(r'\b%s\b'%tok,s) and not re.search(r'import [\w.]+\.%s;'%tok,s):
                    r=resolve(tok,pkg)
                    if r and r.rsplit('.',1)[0]!=pkg and not r.startswith('java.lang'): need.add(r)
            if need: s=s.replace('package %s;\n'%pkg,'package %s;\n\n'%pkg+''.join('import %s;\n'%n for n in sorted(need)),1)
            open(p,'w').write(s); print('retyped',rel)
for k,v in changes.items():
    if len(v)>1: print('CONFLICT',k,v)
