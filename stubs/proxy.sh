#!/bin/sh
# Starts the proxy stand-in (stubs/Proxy.java) on the built bungee plug-in jar, with the relay names pointed at this machine.
r=$(cd "$(dirname "$0")/.." && pwd)
mvn -B -q -f "$r/bungee" dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/cp.txt
exec java -Djdk.net.hosts.file="$r/stubs/hosts" -cp "$(cat "$r/bungee/target/cp.txt")" "$r/stubs/Proxy.java" "$r/bungee/target"
