#!/bin/sh
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# the AARs into target/aar/main (compile scope) and target/aar/test (test scope).
#   1. unzip every AAR into target/aar/unpacked/<scope>/<groupId>.<artifactId>/
#   2. main AARs: classes.jar + libs/*.jar unzipped into target/classes (javac and surefire
#      see them there); test AARs (androidx.test:monitor, ...): into target/test-classes
#   3. aapt compiles src/main/res + every main AAR's res/ (app first: first -S wins) into
#      target/resources.ap_ (the binary resources Robolectric reads) and writes R.java, with
#      constant ids, for the app package and for each AAR package whose classes read their
#      own R (an AAR's classes.jar carries no R class).
# Usage: android-resources.sh <project basedir> <build directory> [framework-res.apk]
set -eu
BASE=$1
OUT=$2
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null 2>&1 || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null 2>&1 || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }

AAR="$OUT/aar"
GEN="$OUT/generated-sources/aapt"
rm -rf "$AAR/unpacked" "$GEN"
mkdir -p "$AAR/unpacked" "$GEN" "$OUT/classes" "$OUT/test-classes"

RES_ARGS="-S $BASE/src/main/res"
ASSET_ARGS=""
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS="-A $BASE/src/main/assets"
EXTRA_PACKAGES=""
for scope in main test; do
  if [ "$scope" = main ]; then CLASSES="$OUT/classes"; else CLASSES="$OUT/test-classes"; fi
  for aar in "$AAR/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$AAR/unpacked/$scope/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$CLASSES"
    done
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      RES_ARGS="$RES_ARGS -S $dir/res"
    fi
    if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
      ASSET_ARGS="$ASSET_ARGS -A $dir/assets"
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ] && [ -f "$dir/classes.jar" ] &&
       unzip -p "$dir/classes.jar" | grep -a -q -F "$(echo "$pkg" | tr . /)/R\$"; then
      case ":$EXTRA_PACKAGES:" in
        *":$pkg:"*) ;;
        *) EXTRA_PACKAGES="${EXTRA_PACKAGES:+$EXTRA_PACKAGES:}$pkg" ;;
      esac
    fi
  done
done

# shellcheck disable=SC2086
set -- "$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  $RES_ARGS $ASSET_ARGS \
  -I "$FRAMEWORK_RES" \
  ${EXTRA_PACKAGES:+--extra-packages "$EXTRA_PACKAGES"} \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
echo "$@" > "$OUT/aapt-command.txt"
"$@"
# aapt also writes Manifest.java for the app's own permission: the project keeps its own copy
rm -f "$GEN/com/jalvirel/finet/Manifest.java"
