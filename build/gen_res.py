#!/usr/bin/env python3
# Writes the resources that javac reports missing (target/javac-all.log): ids, strings, colours,
# dimens, placeholder drawables and layouts holding the views their code looks up.
import re, os, collections
log = open('target/javac-all.log').read().split('\n')
missing = collections.defaultdict(set)   # kind -> names
users = collections.defaultdict(set)     # layout name -> source files
i = 0
while i < len(log):
    m = re.match(r'(target/sources/\S+\.java):\d+: error: cannot find symbol', log[i])
    if m:
        sym = loc = None
        for j in range(i + 1, min(i + 6, len(log))):
            s = re.match(r'\s*symbol:\s+variable (\w+)', log[j]); l = re.match(r'\s*location: class (\w+)$', log[j])
            if s: sym = s.group(1)
            if l: loc = l.group(1)
        if sym and loc in ('id', 'string', 'layout', 'color', 'drawable', 'dimen'):
            missing[loc].add(sym)
            if loc == 'layout': users[sym].add(m.group(1))
    i += 1
# names already defined anywhere (aapt fails on a name defined twice)
defined = collections.defaultdict(set)
for d, _, fs in os.walk('src/main/res'):
    for f in fs:
        p = os.path.join(d, f); kind = os.path.basename(d).split('-')[0]
        if kind in ('layout', 'drawable'): defined[kind].add(f.rsplit('.', 1)[0])
        if f.endswith('.xml'):
            t = open(p, errors='ignore').read()
            for mm in re.finditer(r'<(string|color|dimen)\s+name="(\w+)"', t): defined[mm.group(1)].add(mm.group(2))
            for mm in re.finditer(r'<item\s+(?:type="id"\s+name="(\w+)"|name="(\w+)"\s+type="id")', t): defined['id'].add(mm.group(1) or mm.group(2))
            for mm in re.finditer(r'@\+id/(\w+)', t): defined['id'].add(mm.group(1))
for k in missing: missing[k] -= defined[k]
def human(n):
    t = re.sub(r'_+', ' ', n).strip()
    return (t[:1].upper() + t[1:]).replace("'", "\\'")
def dimen(n):
    return '14sp' if ('text' in n or 'font' in n or n.endswith('_size')) else '16dp'
res = 'src/main/res'
with open(f'{res}/values/land_generated.xml', 'w') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Resources the code names that no part wrote yet: ids, texts read from their names, a readable grey, plain sizes. -->\n<resources>\n')
    for n in sorted(missing['id']): f.write(f'    <item type="id" name="{n}" />\n')
    for n in sorted(missing['string']): f.write(f'    <string name="{n}">{human(n)}</string>\n')
    for n in sorted(missing['color']): f.write(f'    <color name="{n}">#FF5F6368</color>\n')
    for n in sorted(missing['dimen']): f.write(f'    <dimen name="{n}">{dimen(n)}</dimen>\n')
    f.write('</resources>\n')
for n in sorted(missing['drawable']):
    open(f'{res}/drawable/{n}.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- placeholder art: one solid shape -->\n<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="rectangle">\n    <solid android:color="#FF9AA0A6" />\n    <size android:width="24dp" android:height="24dp" />\n</shape>\n')
known = {'TextView':'TextView','Button':'Button','ImageView':'ImageView','EditText':'EditText','LinearLayout':'LinearLayout','RelativeLayout':'RelativeLayout','FrameLayout':'FrameLayout','ScrollView':'ScrollView','CheckBox':'CheckBox','RadioButton':'RadioButton','RadioGroup':'RadioGroup','ProgressBar':'ProgressBar','ImageButton':'ImageButton','Spinner':'Spinner','WebView':'WebView','View':'View','ViewGroup':'FrameLayout','RecyclerView':'androidx.recyclerview.widget.RecyclerView','ConstraintLayout':'androidx.constraintlayout.widget.ConstraintLayout','CardView':'androidx.cardview.widget.CardView','SwitchCompat':'androidx.appcompat.widget.SwitchCompat','Switch':'Switch','NestedScrollView':'androidx.core.widget.NestedScrollView','ViewPager':'androidx.viewpager.widget.ViewPager','TabLayout':'com.google.android.material.tabs.TabLayout','AppCompatButton':'androidx.appcompat.widget.AppCompatButton','TextInputLayout':'com.google.android.material.textfield.TextInputLayout','TextInputEditText':'com.google.android.material.textfield.TextInputEditText'}
for n in sorted(missing['layout']):
    views = {}
    for src in users[n]:
        t = open(src, errors='ignore').read()
        imports = {m.group(1).rsplit('.', 1)[1]: m.group(1) for m in re.finditer(r'^import\s+([\w.]+);', t, re.M)}
        for m in re.finditer(r'\(\s*(\w+)\s*\)\s*[\w.()]*?findViewById\(\s*R\.id\.(\w+)', t):
            views.setdefault(m.group(2), m.group(1))
        for m in re.finditer(r'findViewById\(\s*R\.id\.(\w+)', t):
            views.setdefault(m.group(1), 'View')
    body = ''
    for vid, typ in sorted(views.items()):
        cls = known.get(typ) or imports.get(typ) if True else None
        cls = known.get(typ) or ( [imports[k] for k in imports if k == typ] or ['View'] )[0]
        body += f'    <{cls}\n        android:id="@+id/{vid}"\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content" />\n'
    open(f'{res}/layout/{n}.xml', 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<!-- the views its screen looks up -->\n<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n    android:orientation="vertical">\n' + body + '</LinearLayout>\n')
    # ids now defined by the layout need no <item>
print({k: len(v) for k, v in missing.items()})
