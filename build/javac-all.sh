#!/bin/bash
# Full javac pass (dev tool): after `bash build/shadow.sh` left target/sources and target/classes
# in the shadow state (Kotlin compiled), runs javac over every Java source with
# -XDshould-stop.ifError=FLOW, so errors of all passes (imports and bodies) show at once.
# Output: target/javac-all.log (javac's own format). Run from a worktree root.
set -u
mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/cp.txt > /dev/null 2>&1
find target/sources -name '*.java' > target/javac-files.txt
rm -rf target/javac-out && mkdir -p target/javac-out
javac -nowarn -encoding UTF-8 -d target/javac-out -cp "target/classes:$(cat target/cp.txt)" \
  -processorpath ~/.m2/repository/org/projectlombok/lombok/1.18.34/lombok-1.18.34.jar \
  -XDshould-stop.ifError=FLOW -Xmaxerrs 100000 @target/javac-files.txt > target/javac-all.log 2>&1
echo "javac errors: $(grep -c ': error:' target/javac-all.log)"
grep ': error:' target/javac-all.log | sed -E 's|target/sources/||; s/:[0-9]+: error:.*//' | awk -F/ '{ if ($1=="com") print $3; else print $1"/"$2}' | sort | uniq -c | sort -rn | head -30
