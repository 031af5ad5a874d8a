#!/bin/sh
# Gathers the sources that are in the build into target/src: src/main/java and stubs/, less every
# path that the README lists under "## Out of the build" (lines "- `path` why"; a path ending in /
# is a whole folder).
set -e
T=target/src; rm -rf $T; mkdir -p $T
sed -n '/^## Out of the build/,/^## [^O]/s/^- `\([^`]*\)`.*/\1/p' README.md > target/out-of-build.txt
for root in src/main/java stubs; do
  [ -d $root ] || continue
  (cd $root && find . -name '*.java' -o -name '*.kt') | sed 's#^\./##' |
    awk 'NR==FNR { out[++n] = $0; next } { for (i = 1; i <= n; i++) if (index($0, out[i]) == 1) next; print }' target/out-of-build.txt - |
    (cd $root && xargs -r cp --parents -t $OLDPWD/$T)
done
