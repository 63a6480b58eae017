#!/bin/bash
# Usage: sources.sh <basedir> <buildDir>
# Links src/main/java and stubs/ into <buildDir>/sources, less the files that build-exclude.txt lists
# (first-commit files that don't compile yet), so that kotlinc and javac compile the same set.
set -euo pipefail
base=$1; out=$2/sources
rm -rf "$out"; mkdir -p "$out"
cp -rs "$base/src/main/java/." "$out/"
if [ -d "$base/stubs" ]; then cp -rs "$base/stubs/." "$out/"; fi
if [ -f "$base/build-exclude.txt" ]; then
  while read -r f; do
    case "$f" in ''|'#'*) ;; *) rm -f "$out/$f" ;; esac
  done < "$base/build-exclude.txt"
fi
