#!/usr/bin/env bash
# Makes target/backend.jks (keytool's default PKCS12 format): a self-signed key pair for the
# backend stand-in's https server, valid for every host name in stubs/backend/hosts; the test JVM
# trusts it as its trust store. Made again only when missing or older than the hosts file.
# Argument: the store password (default "backend").
set -euo pipefail
cd "$(dirname "$0")/../.."
ks=target/backend.jks
hosts=stubs/backend/hosts
[ -f "$ks" ] && [ "$ks" -nt "$hosts" ] && exit 0
mkdir -p target && rm -f "$ks"
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) print "dns:" $i }' "$hosts" | sort -u | paste -sd, -)
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -keystore "$ks" -storepass "${1:-backend}" -dname CN=backend -ext "SAN=$san"
