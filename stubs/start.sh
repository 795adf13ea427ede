#!/bin/bash
# Start command: starts the stand-in gateway (stubs/gateway) on a free 127.0.0.1 port, runs the
# launcher (stubs/launcher) under Robolectric with the app's api.url pointed at it, which prints the
# first screen's texts and buttons, then stops the gateway. Usage: bash stubs/start.sh
set -e
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/gateway.classpath -Dmdep.includeScope=runtime
for p in $(shuf -i 20000-60000 -n 50); do
  (echo > /dev/tcp/127.0.0.1/$p) 2>/dev/null || { port=$p; break; }
done
java -cp "target/classes:$(cat target/gateway.classpath)" gateway.Gateway "$port" stubs/gateway/data &
gateway=$!
trap 'kill $gateway 2>/dev/null' EXIT
for i in $(seq 100); do
  (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break
  sleep 0.1
done
mvn -q surefire:test -Dtest=FirstScreen -Dsurefire.failIfNoSpecifiedTests=false -Dapi.url="http://127.0.0.1:$port/api"
