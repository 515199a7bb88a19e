#!/usr/bin/env bash
# The start command. Builds the app and opens it under Robolectric (Android's stand-in here) with
# the stub server (stubs/server) started on loopback and the app's server setting pointed at it.
# Each screen reached is saved as target/screens/N-Name.png and its texts are printed.
#   ./start.sh                          the launcher activity and the screens that it opens
#   ./start.sh CLASS [key=value ...]    that screen (e.g. activities.MainActivity mainPage=i:1),
#                                       extras as text, i:NUMBER or b:true|false
cd "$(dirname "$0")" || exit 1
activity="${1:-}"
[ $# -gt 0 ] && shift
extras="$(IFS=,; echo "$*")"
exec mvn -q -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false \
    -Dlaunch.activity="$activity" -Dlaunch.extras="$extras"
