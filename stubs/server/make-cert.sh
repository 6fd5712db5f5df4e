#!/usr/bin/env bash
# Makes the stand-in backend's TLS certificate for the app's host names (once per build dir):
#   $1/server.p12  key and certificate the stand-in serves
#   $1/trust.p12   that certificate alone, the trust store of the JVM that runs the app
#   $1/debug.cer   a debug signing certificate, with which the launcher and the tests install the app
#                  as a signed package, as a phone does (utils/SignTool checks that one is there)
set -euo pipefail
out=$1; hosts=$(dirname "$0")/hosts
[ -f "$out/trust.p12" ] && [ "$out/trust.p12" -nt "$hosts" ] && exit 0
mkdir -p "$out"; rm -f "$out"/*.p12 "$out"/*.cer
san=$(grep -v '^#' "$hosts" | tr -s ' ' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=standin" \
  -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
keytool -exportcert -alias standin -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer"
keytool -importcert -alias standin -file "$out/server.cer" -keystore "$out/trust.p12" -storetype PKCS12 \
  -storepass changeit -noprompt
keytool -genkeypair -alias androiddebugkey -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=Android Debug" \
  -keystore "$out/debug.p12" -storetype PKCS12 -storepass android -keypass android -noprompt
keytool -exportcert -alias androiddebugkey -keystore "$out/debug.p12" -storepass android -file "$out/debug.cer"
