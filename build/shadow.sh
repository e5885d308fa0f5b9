#!/bin/bash
# Shadow build (dev tool, not in the repo): compiles once with every waiting file of
# build/out-of-build.txt taken off (all but "left out for good", R$ copies and keyformat/), to show
# each file's own errors while the big cycle (App, Factory, BaseActivity, TrackerActivity, HomeActivity ...)
# is still out. Restores the list afterwards. Output: target/shadow-errors.txt (one line an error:
# path (line,col) message), target/shadow.log (full). Run from a worktree root. ~1 min.
# Note: javac errors appear only once every Kotlin file compiles (kotlinc runs first).
set -u
bak=$(mktemp)
cp build/out-of-build.txt "$bak"
trap 'cp "$bak" build/out-of-build.txt; rm -f "$bak"' EXIT
grep -E "^#|left out|second copy|^keyformat/" "$bak" > build/out-of-build.txt
mkdir -p target
mvn -B -q -o compile > target/shadow.log 2>&1
grep -E "^\[ERROR\].*target/sources/" target/shadow.log | sed -E 's|.*target/sources/||; s/: \(/ (/' | sort -u > target/shadow-errors.txt
echo "shadow: $(wc -l < target/shadow-errors.txt) error lines; kotlin phase: $(grep -c '\.kt' target/shadow-errors.txt)"
grep -q "aapt" target/shadow.log && grep -i "error" target/shadow.log | grep -i "res/" | head -5
exit 0
