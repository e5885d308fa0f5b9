import re,sys
for f in sys.argv[1:]:
    s=open(f).read()
    body=re.sub(r'^import .*;$','',s,flags=re.M)
    out=[]
    for l in s.split('\n'):
        m=re.match(r'import (static )?([\w.]+)\.(\w+);$',l)
        if m and not re.search(r'\b%s\b'%m.group(3),body): continue
        out.append(l)
    s2='\n'.join(out); s2=re.sub(r'\n{3,}','\n\n',s2)
    open(f,'w').write(s2)
