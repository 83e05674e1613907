#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied
# the AARs to target/aar/{main,test}. Explodes them, puts their classes on the class path,
# compiles resources with aapt and writes Robolectric's test_config.properties.
# Usage: android-build.sh <target-dir> <app-manifest> <app-res-dir> <minSdk> <targetSdk> <extra-R-packages>
set -eu
T=$1; MANIFEST=$2; RES=$3; MIN_SDK=$4; TARGET_SDK=$5; EXTRA=$6
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"

# 1. explode AARs; classes.jar (+ libs/*.jar): main scope -> target/classes, test -> target/test-classes
for scope in main test; do
  if [ $scope = main ]; then OUT=$T/classes; else OUT=$T/test-classes; fi
  for a in "$T"/aar/$scope/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$OUT"; fi
    done
  done
  rm -f "$OUT/META-INF/MANIFEST.MF"
done

# 2. AAR res/ and assets/ folders for aapt, and an R package for every AAR whose R.txt is non-empty
S_ARGS=""; A_ARGS=""; PKGS=$EXTRA
ASSETS=$(dirname "$RES")/assets
if [ -d "$ASSETS" ]; then A_ARGS="-A $ASSETS"; fi
for d in "$T"/aar/main/*/; do
  d=${d%/}
  if [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ]; then S_ARGS="$S_ARGS -S $d/res"; fi
  if [ -n "$(find "$d/assets" -type f 2>/dev/null | head -1)" ]; then A_ARGS="$A_ARGS -A $d/assets"; fi
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    case ":$PKGS:" in *":$p:"*) ;; *) PKGS="$PKGS:$p" ;; esac
  fi
done
PKGS=${PKGS#:}

# 3. "merged" manifest = app manifest + <uses-sdk> (Gradle injects it; Robolectric reads targetSdk here)
M=$T/android/AndroidManifest.xml
if grep -q '<uses-sdk' "$MANIFEST"; then cp "$MANIFEST" "$M"; else
  sed "s#<application#<uses-sdk android:minSdkVersion=\"$MIN_SDK\" android:targetSdkVersion=\"$TARGET_SDK\" />\n    <application#" "$MANIFEST" > "$M"
fi

# 4. aapt: R.java (app package + extra packages) and the binary resource package
aapt package -f -m --auto-add-overlay -M "$M" -S "$RES" $S_ARGS $A_ARGS -I "$FRAMEWORK" \
  --extra-packages "$PKGS" -J "$T/generated-sources/r" -F "$T/android/resources.ap_"

# 5. Robolectric "build system API" config (binary resources without Gradle)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$M" | head -1)
A=$(cd "$T/android" && pwd)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$A/AndroidManifest.xml" "$A/resources.ap_" "$APP_PKG" \
  > "$T/test-classes/com/android/tools/test_config.properties"
