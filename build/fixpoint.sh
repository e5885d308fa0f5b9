#!/usr/bin/env bash
# Developer tool: compiles, and puts each file that fails to compile on build/out-of-build.txt
# (with its first error as the reason), until the rest compiles. Run from the project root.
set -u
for round in $(seq 1 40); do
  mvn -q -o compile > target/fixpoint.log 2>&1 && { echo "compiles after $round rounds"; exit 0; }
  bad=$(grep -E '^\[.*ERROR.*target/sources/.*\.(kt|java)' target/fixpoint.log | sed -E 's/\x1b\[[0-9;]*m//g' \
        | sed -E 's#.*target/sources/([^:]+\.(kt|java)):? *(\([0-9, ]*\)|\[[0-9,]*\]) *(.*)#\1\t\4#' | sort -t$'\t' -k1,1 -u)
  [ -n "$bad" ] || { echo "fails without a file to blame"; tail -30 target/fixpoint.log; exit 1; }
  echo "round $round: $(echo "$bad" | wc -l) files out"
  echo "$bad" | while IFS=$'\t' read -r path why; do
    printf '%s\tdoes not compile yet: %s\n' "$path" "$(echo "$why" | cut -c1-110)" >> build/out-of-build.txt
  done
done
