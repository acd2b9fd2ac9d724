#!/usr/bin/env bash
# The START command (README "Start the app"): starts the app under Robolectric as a phone does and plays the steps.
#   ./start.sh [--data DIR] [--locale fr] [--screen QUALIFIERS] [--server off] [--network off] [STEP ...]
# Each STEP is one argument (or several in one, separated by ';'). MVN="mvn -o" builds offline.
set -euo pipefail
data=$(dirname "$0")/target/phone props=()
while [ $# -gt 0 ]; do
  case "$1" in
    --data) data=$2; shift 2 ;;
    --locale|--screen|--server|--network|--settle|--music) props+=("-Ddevice.${1#--}=$2"); shift 2 ;;
    *) break ;;
  esac
done
data=$(mkdir -p "$data" && cd "$data" && pwd)
steps=$(IFS=';'; echo "$*")
cd "$(dirname "$0")"
exec ${MVN:-mvn} -B -q test -Dtest=Device -Dsurefire.failIfNoSpecifiedTests=false \
  -Ddevice.data="$data" "${props[@]}" -Ddevice.steps="$steps"
