#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved, puts their classes on the class path, merges assets and runs
# Debian's aapt over the app's and the libraries' resources to make R.java and the resource APK.
# Usage: android-prepare.sh <basedir> <build dir>
set -euo pipefail
base=$1; out=$2
rm -rf "$out/aar" "$out/merged-assets" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/merged-assets" "$out/generated-sources/r" "$out/classes" "$out/test-classes"

unpack() { # list file, classes dir, prefix
  local n=0 f dir
  [ -f "$1" ] || return 0
  tr ':' '\n' < "$1" | while read -r f || [ -n "$f" ]; do
    [ -n "$f" ] || continue
    n=$((n + 1))
    dir="$out/aar/$3$(printf %02d $n)-$(basename "$f" .aar)"
    unzip -qo "$f" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
    echo "$dir"
  done
}
main_dirs=$(unpack "$out/aar-main.txt" "$out/classes" m)
unpack "$out/aar-test.txt" "$out/test-classes" t > /dev/null

res_args=(-S "$base/src/main/res")
pkgs=()
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/merged-assets/"
for d in $main_dirs; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res"); pkgs+=("$pkg")
  elif [ -n "$pkg" ] && grep -rqlF "${pkg//.//}/R\$" "$out/classes" 2>/dev/null; then
    pkgs+=("$pkg")
  fi
  [ -d "$d/assets" ] && cp -rn "$d/assets/." "$out/merged-assets/"
done
pkgs+=(com.syrator.starter)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" -A "$out/merged-assets" \
  -J "$out/generated-sources/r" -F "$out/app-resources.apk" \
  --extra-packages "$extra"

# key for the server stand-in's HTTPS, and the trust store the test JVM uses
if [ ! -f "$out/server.p12" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -keystore "$out/server.p12" -storetype PKCS12 \
    -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -alias stub -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt" 2>/dev/null
  keytool -importcert -noprompt -alias stub -file "$out/server.crt" -keystore "$out/trust.p12" \
    -storetype PKCS12 -storepass changeit 2>/dev/null
fi
