#!/bin/bash
# Called by Maven (generate-sources): copies src/main/java to target/java-src (hard links) less the
# files of the pom's exclude list (property build.excludes), so kotlinc and javac both leave them out.
# usage: sources.sh <basedir> <builddir> "<excluded paths, white-space separated>"
set -euo pipefail
B=$1; T=$2; EX=${3:-}
mkdir -p "$T"
rm -rf "$T/java-src"
cp -al "$B/src/main/java" "$T/java-src"
n=0
for f in $EX; do
  if [ -e "$T/java-src/$f" ]; then rm "$T/java-src/$f"; n=$((n+1)); else echo "sources: no such file to exclude: $f" >&2; exit 1; fi
done
echo "sources: $n first-commit files left out"
