#!/bin/sh
# Gathers the sources that are in the build into target/src: src/main/java and stubs/, less every
# path that the README lists under "## Out of the build" (lines "- `path` why"; a path ending in /
# is a whole folder). Argument: the build directory (default target). With WITH_NOT_IN_YET set, the
# paths marked "not in yet" are compiled too, to see their errors.
set -e
B=${1:-target}; rm -rf $B/src; mkdir -p $B/src; T=$(cd $B/src && pwd)
sed -n '/^## Out of the build/,/^## [^O]/p' README.md | { [ -n "$WITH_NOT_IN_YET" ] && grep -v 'not in yet' || cat; } |
  sed -n 's/^- `\([^`]*\)`.*/\1/p' > $B/out-of-build.txt
for root in src/main/java stubs; do
  [ -d $root ] || continue
  (cd $root && find . -name '*.java' -o -name '*.kt') | sed 's#^\./##' |
    awk 'NR==FNR { out[++n] = $0; next } { for (i = 1; i <= n; i++) if (index($0, out[i]) == 1) next; print }' $B/out-of-build.txt - |
    (cd $root && xargs -r cp --parents -t $T)
done
