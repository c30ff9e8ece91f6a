#!/bin/bash
# Runs utils.app.CreateCluewebFilter from the built jar with the given arguments:
# source, output, score index, minimum score.
root="$(cd "$(dirname "$0")/.." && pwd)"
exec java -cp "$root/target/utils.jar:$root/target/lib/*" utils.app.CreateCluewebFilter "$@"
