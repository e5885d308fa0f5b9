#!/bin/bash
# javac every other part's Java file that imports an sdk class, against the built sdk classes
cd /work/wt-sdk
rm -rf /tmp/jc-out; mkdir -p /tmp/jc-out
grep -rlE 'import com\.bralenor\.(ecommerce|android)\.' --include=*.java src/main/java | grep -v 'src/main/java/com/bralenor/ecommerce/\|src/main/java/com/bralenor/android/' | sort -u > /tmp/jc-files.txt
javac -proc:none -nowarn -Xmaxerrs 100000 -d /tmp/jc-out -cp "target/classes:$(cat /tmp/cp.txt)" @/tmp/jc-files.txt > /tmp/jc.log 2>&1
echo "rc=$? errors: $(grep -c 'error:' /tmp/jc.log)"
