#!/usr/bin/env python3
"""Puts back into aapt's R classes the platform attributes newer than API 29, which Debian's aapt 1
does not know and build/prepare.sh drops from the libraries' resources: each goes into its
styleable array (kept in ascending order) with its index field, so that library code reading it
(androidx.core reads ColorStateListItem_android_lStar) finds it.
Usage: restore_attrs.py SOURCES_DIR"""
import os, re, sys

# (styleable, platform attribute, its id in android.R.attr)
NEWER = [("ColorStateListItem", "lStar", 0x01010647)]

for folder, _, files in os.walk(sys.argv[1]):
    if "R.java" not in files:
        continue
    path = os.path.join(folder, "R.java")
    text = open(path, encoding="utf-8").read()
    for styleable, attr, value in NEWER:
        array = re.search(r"(public static final int\[\] %s = \{)([^}]*)(\};)" % styleable, text)
        if not array or f"{styleable}_android_{attr} " in text:
            continue
        ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", array.group(2))]
        at = sum(1 for v in ids if v < value)
        ids.insert(at, value)
        text = text[:array.start(2)] + "\n            " + ", ".join("0x%08x" % v for v in ids) + "\n        " + text[array.end(2):]
        text = re.sub(r"(public static final int %s_\w+ = )(\d+);" % styleable,
                      lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= at)) + ";", text)
        text = text.replace(array.group(1), "public static final int %s_android_%s = %d;\n        %s" % (styleable, attr, at, array.group(1)), 1)
    open(path, "w", encoding="utf-8").write(text)
