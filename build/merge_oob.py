#!/usr/bin/env python3
# Resolves a merge conflict in build/out-of-build.txt: a path stays out only if neither side took it off.
import subprocess
def lines(stage):
    out = subprocess.run(["git", "show", f":{stage}:build/out-of-build.txt"], capture_output=True, text=True).stdout
    return out.splitlines()
base, ours, theirs = lines(1), lines(2), lines(3)
if not ours or not theirs:
    raise SystemExit("no merge conflict in build/out-of-build.txt: nothing to do")
key = lambda l: l.split()[0] if l.strip() and not l.startswith("#") else l
bk = {key(l) for l in base}
ok = {key(l): l for l in ours}
tk = {key(l): l for l in theirs}
header = [l for l in ours if l.startswith("#")]
result = {}
for k, l in list(ok.items()) + list(tk.items()):
    if k.startswith("#"):
        continue
    if k in bk and (k not in ok or k not in tk):
        continue  # one side took it off
    result.setdefault(k, l)
open("build/out-of-build.txt", "w").write("\n".join(header + [result[k] for k in sorted(result)]) + "\n")
