#!/usr/bin/env python3
# Lists the app's activity classes (transitively extending an Activity) that are in the build and
# not declared in the manifest. Run from a worktree root.
import os, re
root = "src/main/java"
oob = set(l.split("\t")[0].split()[0] for l in open("build/out-of-build.txt") if l.strip() and not l.startswith("#"))
sup = {}; fq = {}; abstract = set()
for d, _, fs in os.walk(root):
    for f in fs:
        if not f.endswith((".java", ".kt")): continue
        p = os.path.relpath(os.path.join(d, f), root)
        src = open(os.path.join(d, f), errors="ignore").read()
        pkg = re.search(r"^package\s+([\w.]+)", src, re.M)
        pkg = pkg.group(1) if pkg else ""
        for m in re.finditer(r"^(?:public |open |abstract |internal |final )*(abstract )?(?:open )?class\s+(\w+)[^{]*?(?:extends\s+([\w.]+)|\)\s*:\s*([\w.]+)\(|:\s*([\w.]+)\()", src, re.M):
            name = m.group(2); s = (m.group(3) or m.group(4) or m.group(5)).split(".")[-1]
            if name in fq: continue
            sup[name] = s; fq[name] = (pkg + "." + name, p)
            if m.group(1) or re.search(r"abstract\s+class\s+" + name, src): abstract.add(name)
roots = {"Activity", "AppCompatActivity", "FragmentActivity", "ComponentActivity"}
def is_act(n, depth=0):
    if n in roots: return True
    if depth > 20 or n not in sup: return False
    return is_act(sup[n], depth + 1)
man = open("src/main/AndroidManifest.xml").read()
for n, (q, p) in sorted(fq.items()):
    if is_act(n) and n not in abstract and p not in oob and q not in man:
        print(q)
