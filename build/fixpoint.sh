#!/usr/bin/env bash
# Developer tool: compiles, and puts each file that fails to compile on build/out-of-build.txt
# (with its first error as the reason), until the rest compiles. Run from the project root.
# A round blames the files with errors of their own first: a missing Lombok getter is most often
# only the echo of another file's error (javac runs Lombok only when the rest resolves).
# `fixpoint.sh --retry` first takes off the list every file that is out for not compiling yet, and
# then puts back only those files that still fail (a written reason stays; "does not compile yet"
# gets the new first error).
set -u
retry=""
if [ "${1:-}" = --retry ]; then
  retry=$(mktemp)
  grep -v '^#' build/out-of-build.txt | grep -E '\bneeds\b|does not compile' > "$retry" || true
  grep -v -F -x -f "$retry" build/out-of-build.txt > "$retry.kept"; mv "$retry.kept" build/out-of-build.txt
fi
mkdir -p target
for round in $(seq 1 40); do
  if mvn -q -o compile > target/fixpoint.log 2>&1; then
    (head -3 build/out-of-build.txt; tail -n +4 build/out-of-build.txt | sort) > target/oob && cp target/oob build/out-of-build.txt
    echo "compiles after $round rounds"; exit 0
  fi
  bad=$(sed -E 's/\x1b\[[0-9;]*m//g' target/fixpoint.log | awk '
    match($0, /target\/sources\/[^:]+\.(kt|java)/) {
      path = substr($0, RSTART + 15, RLENGTH - 15); why = $0
      sub(/.*\.(kt|java):? *(\([0-9, ]*\)|\[[0-9,]*\]) */, "", why); last = path
      if (!(path in seen)) { seen[path] = 1; order[++n] = path; reason[path] = why }
      if (why !~ /cannot find symbol/) primary[path] = 1
      next }
    /^ *symbol: / && last != "" && reason[last] ~ /cannot find symbol$/ { s = $0; sub(/^ *symbol: */, "", s); reason[last] = reason[last] ": " s }
    /^ *symbol: / && last != "" && $0 !~ /symbol: *(method (get|set|is|builder|toBuilder)|variable log$)/ { primary[last] = 1 }
    END { for (i = 1; i <= n; i++) if (primary[order[i]]) any = 1
          for (i = 1; i <= n; i++) if (!any || primary[order[i]]) printf "%s\t%s\n", order[i], reason[order[i]] }')
  [ -n "$bad" ] || { echo "fails without a file to blame"; tail -30 target/fixpoint.log; exit 1; }
  echo "round $round: $(echo "$bad" | wc -l) files out"
  if [ -n "$retry" ]; then
    mine=$(echo "$bad" | grep -F -f <(awk '{print $1 "\t"}' "$retry") || true)
    [ -n "$mine" ] || { echo "files that compiled before fail now:"; echo "$bad" | cut -f1; exit 1; }
    bad=$mine
  fi
  echo "$bad" | while IFS=$'\t' read -r path why; do
    old=""; [ -n "$retry" ] && old=$(awk -v p="$path" '$1 == p && !/does not compile yet/' "$retry" | head -1)
    if [ -n "$old" ]; then echo "$old" >> build/out-of-build.txt
    else printf '%s\tdoes not compile yet: %s\n' "$path" "$(echo "$why" | cut -c1-110)" >> build/out-of-build.txt; fi
  done
done
