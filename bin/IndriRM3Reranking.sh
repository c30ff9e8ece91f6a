#!/bin/bash
# Runs utils.ir.baseline.IndriRM3Reranking from the built jar with the given arguments:
# query file, index, output file, depth, mu, fbDocs, fbTerms, fbMu, fbOrigWeight.
root="$(cd "$(dirname "$0")/.." && pwd)"
exec java -cp "$root/target/utils.jar:$root/target/lib/*" utils.ir.baseline.IndriRM3Reranking "$@"
