#!/usr/bin/env python3
"""Writes a public.xml that pins each resource that the first commit's R$ tables name, and that
src/main/res holds, to the id those tables give; so R.layout.x and R$layout.x name one resource.
Usage: pin_ids.py R_TABLES_DIR RES_DIR OUT_PUBLIC_XML"""
import glob, os, re, sys

tables, res, out = sys.argv[1:4]
FILE_TYPES = {"layout", "menu", "mipmap", "raw", "transition", "xml", "anim", "drawable", "font"}
present = set()
for d in glob.glob(os.path.join(res, "*")):
    kind = os.path.basename(d).split("-")[0]
    if kind in FILE_TYPES:
        for f in os.listdir(d):
            present.add((kind, f.split(".")[0]))
    elif kind == "values":
        for f in glob.glob(os.path.join(d, "*.xml")):
            text = open(f, encoding="utf-8").read()
            for tag, name in re.findall(r"<(\w[\w-]*)\s[^>]*?name=\"([^\"]+)\"", text):
                tag = {"integer-array": "array", "string-array": "array", "item": None}.get(tag, tag)
                if tag:
                    present.add((tag, name.replace(".", "_")))
lines = []
for path in sorted(glob.glob(os.path.join(tables, "R$*.java"))):
    kind = os.path.basename(path)[2:-5]
    if kind == "styleable":
        continue
    for name, value in re.findall(r"public static int (\w+) = (\d+);", open(path, encoding="utf-8").read()):
        if (kind, name) in present:
            real = name if kind != "style" else name.replace("_", ".")
            lines.append(f'  <public type="{kind}" name="{real}" id="0x{int(value):08x}" />')
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + "\n".join(lines) + "\n</resources>\n")
