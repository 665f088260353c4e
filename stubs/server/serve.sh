#!/usr/bin/env bash
# Starts the stand-in server (StandInServer.java) for the hosts the app names, runs the given
# command, then stops the server. CATALOGUE names another catalogue file.
set -u
cd "$(dirname "$0")/../.."
dir=target/standin
mkdir -p "$dir"
if [ ! -f "$dir/truststore.jks" ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.googleapis.com \
    -ext SAN=dns:www.googleapis.com,dns:docs.google.com -keystore "$dir/server.jks" \
    -storepass changeit -keypass changeit >/dev/null 2>&1
  keytool -exportcert -rfc -alias standin -keystore "$dir/server.jks" -storepass changeit -file "$dir/server.cer" >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file "$dir/server.cer" -keystore "$dir/truststore.jks" \
    -storepass changeit >/dev/null 2>&1
fi
java -Djava.awt.headless=true stubs/server/StandInServer.java "$dir/server.jks" "${CATALOGUE:-stubs/server/catalogue.tsv}" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 100); do
  (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
  kill -0 $server 2>/dev/null || { echo "stand-in server did not start" >&2; exit 1; }
  sleep 0.2
done
"$@"
