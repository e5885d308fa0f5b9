#!/bin/bash
# Java-phase shadow build (dev tool): like shadow.sh, but also takes out every Kotlin file that has
# errors (repeatedly, until kotlinc passes), so that javac runs and shows the Java files' own errors.
# Errors about the Kotlin classes taken out are noise (listed in target/shadow-java-ktout.txt).
# Output: target/shadow-java-errors.txt. Restores the list. Several minutes.
set -u
bak=$(mktemp)
cp build/out-of-build.txt "$bak"
trap 'cp "$bak" build/out-of-build.txt; rm -f "$bak"' EXIT
grep -E "^#|left out|second copy|^keyformat/" "$bak" > build/out-of-build.txt
mkdir -p target; : > target/shadow-java-ktout.txt
for i in $(seq 1 15); do
  mvn -B -q -o compile > target/shadow-java.log 2>&1
  kt=$(grep -E "^\[ERROR\].*target/sources/.*\.kt" target/shadow-java.log | sed -E 's|.*target/sources/([^:]+\.kt).*|\1|' | sort -u)
  if [ -z "$kt" ]; then break; fi
  echo "round $i: $(echo "$kt" | wc -l) kotlin files out"
  echo "$kt" >> target/shadow-java-ktout.txt
  echo "$kt" | sed 's/$/\tshadow-java: kotlin errors/' >> build/out-of-build.txt
done
# stale classes of the Kotlin files taken out confuse javac: one clean compile with the final list
rm -rf target/classes target/aars
mvn -B -q -o compile > target/shadow-java.log 2>&1
grep -E "^\[ERROR\].*target/sources/.*\.java" target/shadow-java.log | sed -E 's|.*target/sources/||' | sort -u > target/shadow-java-errors.txt
echo "java errors: $(wc -l < target/shadow-java-errors.txt); kotlin files out: $(sort -u target/shadow-java-ktout.txt | wc -l)"
