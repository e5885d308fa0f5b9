#!/usr/bin/env bash
# Developer tool: compiles, and puts each file that fails to compile on build/out-of-build.txt
# (with its first error as the reason), until the rest compiles. Run from the project root.
set -u
mkdir -p target
for round in $(seq 1 40); do
  mvn -q -o compile > target/fixpoint.log 2>&1 && { echo "compiles after $round rounds"; exit 0; }
  bad=$(sed -E 's/\x1b\[[0-9;]*m//g' target/fixpoint.log | awk '
    match($0, /target\/sources\/[^:]+\.(kt|java)/) {
      path = substr($0, RSTART + 15, RLENGTH - 15); why = $0
      sub(/.*\.(kt|java):? *(\([0-9, ]*\)|\[[0-9,]*\]) */, "", why); last = path
      if (!(path in seen)) { seen[path] = 1; order[++n] = path; reason[path] = why }
      next }
    /^ *symbol: / && last != "" && reason[last] ~ /cannot find symbol$/ { s = $0; sub(/^ *symbol: */, "", s); reason[last] = reason[last] ": " s }
    END { for (i = 1; i <= n; i++) printf "%s\t%s\n", order[i], reason[order[i]] }')
  [ -n "$bad" ] || { echo "fails without a file to blame"; tail -30 target/fixpoint.log; exit 1; }
  echo "round $round: $(echo "$bad" | wc -l) files out"
  echo "$bad" | while IFS=$'\t' read -r path why; do
    printf '%s\tdoes not compile yet: %s\n' "$path" "$(echo "$why" | cut -c1-110)" >> build/out-of-build.txt
  done
done
