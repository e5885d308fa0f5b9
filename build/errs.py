import re,sys,collections
lines=open('/tmp/jc.log').read().split('\n')
groups=collections.defaultdict(dict); other=[]
i=0
while i<len(lines):
    l=lines[i]
    m=re.match(r'(.*\.java):(\d+): error: (.*)',l)
    if m:
        f,ln,msg=m.groups(); src=lines[i+1].strip() if i+1<len(lines) else ''
        sym=loc=None
        j=i+1
        while j<len(lines) and j<i+8 and not re.match(r'.*\.java:\d+: error',lines[j]):
            if lines[j].strip().startswith('symbol:'): sym=lines[j].split(':',1)[1].strip()
            if lines[j].strip().startswith('location:'): loc=lines[j].split(':',1)[1].strip()
            j+=1
        if msg=='cannot find symbol' and sym:
            t=loc or '?'
            mm=re.search(r'of type ([\w.<>?, ]+)$',t) or re.search(r'(?:class|interface|enum) ([\w.<>]+)$',t)
            key=mm.group(1) if mm else t
            key=re.sub(r'<.*','',key)
            if sym not in groups[key]: groups[key][sym]=(f.split('/')[-1]+':'+ln,src)
        else:
            other.append((f.split('/')[-1]+':'+ln,msg,src))
        i=j
    else: i+=1
flt=sys.argv[1] if len(sys.argv)>1 else None
for k in sorted(groups):
    if flt and not re.search(flt,k): continue
    print('##',k)
    for s,(w,src) in sorted(groups[k].items()):
        print('   ',s,' @',w,'|',src[:150])
if not flt or flt=='OTHER':
    print('## OTHER',len(other))
    for o in other[:400]: print('   ',o[0],o[1][:120],'|',o[2][:120])
