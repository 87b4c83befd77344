#!/usr/bin/env bash
# Compiles app + library (AAR) resources with Debian's aapt (v1):
#   -> R.java for the app package and every library package (--extra-packages)
#   -> a resource apk (resources.arsc + binary manifest + res/ + assets/) that Robolectric loads
# usage: aapt.sh <project basedir> <build dir> <java.home>
set -euo pipefail
BASE="$1"; OUT="$2"; JHOME="${3:-${JAVA_HOME:-}}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if ! command -v aapt >/dev/null 2>&1 || [ ! -f "$FRAMEWORK" ]; then
  echo "[aapt.sh] installing aapt + android-framework-res via apt-get" >&2
  export DEBIAN_FRONTEND=noninteractive
  SUDO=""; [ "$(id -u)" -ne 0 ] && SUDO="sudo -n"
  $SUDO apt-get install -y aapt android-framework-res >&2 \
    || { $SUDO apt-get update >&2 && $SUDO apt-get install -y aapt android-framework-res >&2; }
fi

# unzip <archive> <destdir> (unzip if present, else the JDK's jar tool)
extract() {
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && "${JHOME:+$JHOME/bin/}jar" xf "$1"); fi
}

# 1. each target/aar-files/X.aar -> target/aars/X/ ; its classes.jar (+ libs/*.jar) -> target/classes
rm -rf "$OUT/aars"; mkdir -p "$OUT/aars" "$OUT/classes"
for aar in "$OUT"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  extract "$aar" "$OUT/aars/$name"
  for j in "$OUT/aars/$name/classes.jar" "$OUT/aars/$name"/libs/*.jar; do
    [ -f "$j" ] && extract "$j" "$OUT/classes"
  done
done
# keep *.kotlin_module: kotlinc needs them to see top-level functions (core-ktx isVisible ...)
find "$OUT/classes/META-INF" -type f ! -name "*.kotlin_module" -delete

GEN="$OUT/generated-sources/aapt"
rm -rf "$GEN"; mkdir -p "$GEN"

RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$OUT"/aars/*/; do
  d="${d%/}"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then PKGS+=("$pkg"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")

set -x
aapt package -f -m \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  --auto-add-overlay \
  --extra-packages "$EXTRA" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
