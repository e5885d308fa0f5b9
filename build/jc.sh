#!/bin/bash
# quick javac of sdk java sources against target/classes
cd /work/wt-sdk
rm -rf /tmp/jc-out; mkdir -p /tmp/jc-out
find src/main/java/com/bralenor/ecommerce src/main/java/com/bralenor/android -name '*.java' $( [ -f /tmp/tools/excl.txt ] && sed 's/.*/! -path *&/' /tmp/tools/excl.txt ) > /tmp/jc-files.txt
javac -nowarn -proc:full -Xmaxerrs 20000 -d /tmp/jc-out -cp "target/classes:$(cat /tmp/cp.txt)" @/tmp/jc-files.txt > /tmp/jc.log 2>&1
echo "rc=$? errors: $(grep -c 'error:' /tmp/jc.log)"
