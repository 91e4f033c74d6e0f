#!/bin/sh
# Starts the server stand-in (stubs/bukkit) in the current folder with the built main plug-in, with the relay names pointed at this machine.
r=$(cd "$(dirname "$0")/.." && pwd)
mvn -B -q -f "$r/stubs/bukkit" dependency:build-classpath -Dmdep.outputFile=target/cp.txt
exec java -Djdk.net.hosts.file="$r/stubs/hosts" -cp "$r/stubs/bukkit/target/classes:$(cat "$r/stubs/bukkit/target/cp.txt"):$r/main/target/classes" org.bukkit.Server
