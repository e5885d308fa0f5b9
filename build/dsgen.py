import re,os
root='/work/wt-sdk/src/main/java/com/bralenor/ecommerce/order/data/'
TR=set(open('/tmp/tracked.txt').read().split())
for f in os.listdir(root+'spring'):
    s=open(root+'spring/'+f).read()
    m=re.search(r'class \w+ extends (\w+)',s)
    if not m: continue
    base=m.group(1); bp=root+base+'.java'
    if not os.path.exists(bp) or ('com/bralenor/ecommerce/order/data/'+base+'.java') in TR: continue
    cur=open(bp).read()
    sigs=[]
    for mm in re.finditer(r'\n(\t| {4})@Override\s*\n\s*public ([^{;=]+?)\s*\{',s):
        sig=re.sub(r'\s+',' ',mm.group(2).strip()); sig=re.sub(r'\bfinal ','',sig)
        if sig.startswith('void setUserAgent('): continue
        sigs.append('    public abstract '+sig+';')
    imports=re.findall(r'^import (?!static)[\w.]+;$',s,re.M)
    imports=[i for i in imports if '.data.'+base+';' not in i]
    isiface=False
    body='package com.bralenor.ecommerce.order.data;\n\n'+'\n'.join(sorted(set(imports)))+'\n\n/**\n * What the app asks of this back-end service; the Spring data source implements it over HTTP.\n */\npublic abstract class %s extends HttpDataSource {\n    public %s(String rootUrl) {\n        super(rootUrl);\n    }\n\n'%(base,base)+'\n\n'.join(sigs)+'\n}\n'
    open(bp,'w').write(body); print(base,len(sigs))
