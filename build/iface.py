import re,sys,os
root='/work/wt-sdk/src/main/java/com/bralenor/ecommerce/order/manager/'
for f in os.listdir(root+'impl'):
    if not f.endswith('SessionManager.java'): continue
    s=open(root+'impl/'+f).read()
    m=re.search(r'class \w+ extends SessionManager\s+implements (\w+)',s)
    if not m: continue
    iface=m.group(1); ip=root+iface+'.java'
    if not os.path.exists(ip): continue
    cur=open(ip).read()
    if 'interface' not in cur or cur.count(';')>1: continue
    sigs=[]
    # top-level members: indentation is 4 spaces or 1 tab or 2 spaces
    for mm in re.finditer(r'\n(\t| {2}| {4})@Override\s*\n\s*public ([^{;=]+?)\s*\{',s):
        sig=mm.group(2).strip()
        sig=re.sub(r'\s+',' ',sig)
        sig=re.sub(r'\bfinal ','',sig)
        if 'setCallback' in sig or 'execute(' in sig: continue
        sigs.append('    '+sig+';')
    imports=re.findall(r'^import (?!static)[\w.]+;$',s,re.M)
    body='package com.bralenor.ecommerce.order.manager;\n\n'+'\n'.join(sorted(set(imports)))+'\n\npublic interface %s {\n'%iface+'\n'.join(sigs)+'\n}\n'
    open(ip,'w').write(body)
    print(iface,len(sigs))
