import re,sys,os
def split_args(s):
    args=[];depth=0;cur='';q=None;i=0
    while i<len(s):
        c=s[i]
        if q:
            cur+=c
            if c=='\\': cur+=s[i+1]; i+=2; continue
            if c==q: q=None
        elif c in '"\'': q=c; cur+=c
        elif c in '([{': depth+=1; cur+=c
        elif c in ')]}': depth-=1; cur+=c
        elif c==',' and depth==0: args.append(cur); cur=''
        else: cur+=c
        i+=1
    args.append(cur)
    return args
def find_close(s,i):
    depth=0;q=None
    while i<len(s):
        c=s[i]
        if q:
            if c=='\\': i+=2; continue
            if c==q: q=None
        elif c in '"\'': q=c
        elif c=='(': depth+=1
        elif c==')':
            depth-=1
            if depth==0: return i
        i+=1
    raise Exception('no close')
MAP={'a':('error',None),'b':('debug',[1,0]),'c':('warn',None),'d':('debug',None),'f':('error',[1,0,2]),
     'g':('warn',None),'i':('info',None),'j':('info',[1,0]),'k':('error',None),'l':('warn',None),'m':('debug',[1,0,2])}
def fix_logger(src):
    out='';pos=0
    for m in re.finditer(r'LOGGER\.([a-m])\(',src):
        pass
    while True:
        m=re.compile(r'LOGGER\.([a-m])\(').search(src,pos)
        if not m: out+=src[pos:]; break
        name=m.group(1); start=m.end()-1; end=find_close(src,start)
        inner=src[start+1:end]
        out+=src[pos:m.start()]
        if name=='h':
            args=inner.strip()
            new='LOGGER.warn("GPS opt-in failed, order {} ({}) at store {}", '+args+')'
        else:
            meth,perm=MAP[name]
            args=split_args(inner)
            if perm:
                # keep leading whitespace style: strip each, join
                a=[x.strip() for x in args]
                a=[a[k] for k in perm]
                new='LOGGER.%s(%s)'%(meth,', '.join(a))
            else:
                new='LOGGER.%s(%s)'%(meth,inner)
        out+=new; pos=end+1
    return out
for f in sys.argv[1:]:
    s=open(f).read(); o=s
    if 'import he.b_2;' in s or 'import he.Logger;' in s:
        s=s.replace('import he.b_2;','import org.slf4j.Logger;').replace('import he.c_2;','import org.slf4j.LoggerFactory;')
        s=s.replace('import he.Logger;','import org.slf4j.Logger;').replace('import he.LoggerFactory;','import org.slf4j.LoggerFactory;')
        s=re.sub(r'\bb_2 LOGGER = c_2\.c\(','Logger LOGGER = LoggerFactory.getLogger(',s)
        s=fix_logger(s)
    if 'import re.s_2;' in s:
        s=s.replace('import re.s_2;','import org.springframework.web.client.RestTemplate;'); s=re.sub(r'\bs_2\b','RestTemplate',s)
    s=s.replace('import re.RestTemplate;','import org.springframework.web.client.RestTemplate;')
    if 'import re.f_2;' in s:
        s=s.replace('import re.f_2;','import org.springframework.web.client.HttpStatusCodeException;'); s=re.sub(r'\bf_2\b','HttpStatusCodeException',s)
    if 'import re.h;' in s:
        s=s.replace('import re.h;','import org.springframework.web.client.ResourceAccessException;'); s=re.sub(r'catch \(h ','catch (ResourceAccessException ',s)
    if 'import qe.i_2;' in s:
        s=s.replace('import qe.i_2;','import org.springframework.util.MultiValueMap;'); s=re.sub(r'\bi_2 postVariables = new qe\.h\(\)','MultiValueMap<String, String> postVariables = new org.springframework.util.LinkedMultiValueMap<>()',s)
    if 'import qe.e_2;' in s:
        s=s.replace('import qe.e_2;','import org.springframework.util.CollectionUtils;'); s=re.sub(r'\be_2\.isEmpty','CollectionUtils.isEmpty',s)
    if 'import org.springframework.http.e_2;' in s:
        s=s.replace('import org.springframework.http.e_2;','import org.springframework.http.HttpHeaders;'); s=re.sub(r'\be_2 headers','HttpHeaders headers',s)
    if 'import org.springframework.http.converter.d_2;' in s:
        s=s.replace('import org.springframework.http.converter.d_2;','import org.springframework.http.converter.FormHttpMessageConverter;'); s=re.sub(r'\bd_2\b','FormHttpMessageConverter',s)
    if 'import org.springframework.http.converter.json.a_2;' in s:
        s=s.replace('import org.springframework.http.converter.json.a_2;','import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;'); s=re.sub(r'\ba_2\b','MappingJackson2HttpMessageConverter',s)
    if 'import yd.b_2;' in s:
        s=s.replace('import yd.b_2;','import org.apache.commons.lang3.StringUtils;'); s=s.replace('b_2.g(','StringUtils.isBlank(')
    s=s.replace('yd.b_2.k(','org.apache.commons.lang3.StringUtils.substringBefore(')
    if s!=o: open(f,'w').write(s); print('fixed',f)
