#!/bin/bash
# Usage: aapt-r.sh <basedir> <buildDir> <framework.apk|android-all.jar> <mergeLibs:true|false>
# 1. explodes AARs copied by maven-dependency-plugin (target/aar-files/{main,test}/*.aar)
#    and expands their classes.jar (+ libs/*.jar) into target/classes or target/test-classes
# 2. runs aapt: R.java (app + library packages) and the binary resource apk for Robolectric
set -euo pipefail
base=$1; build=$2; fw=$3; merge=${4:-true}
explode() { # $1 = aar dir, $2 = class output dir
  mkdir -p "$2"
  for f in "$build/aar-files/$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$build/aar/$(basename "$f" .aar)"
    if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        # keep META-INF/*.kotlin_module (Kotlin needs them for top-level functions); exit 11 = nothing excluded
        if [ -f "$j" ]; then unzip -q -o "$j" -d "$2" -x 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]; fi
      done
      if [ -d "$d/res" ] && [ "$1" = main ]; then
        [ -s "$build/fw-attrs.txt" ] || aapt dump resources "$fw" 2>/dev/null \
          | sed -n 's/.*spec resource 0x0101[0-9a-f]* android:attr\/\([A-Za-z_]*\).*/\1/p' | sort -u > "$build/fw-attrs.txt"
        python3 "$base/tools/fix-aar-res.py" "$build/fw-attrs.txt" "$d/res"
      fi
      touch "$d/.done"
    fi
    if [ "$1" = main ]; then echo "$d" >> "$build/aar/main.list"; fi
  done
}
mkdir -p "$build/aar"; rm -f "$build/aar/main.list"
explode main "$build/classes"; explode test "$build/test-classes"

gen=$build/generated-sources/r; apk=$build/resources.ap_
cfg=$build/test-classes/com/android/tools/test_config.properties
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$cfg")" "$base/src/main/assets"
args=(-S "$base/src/main/res"); pkgs=()
if [ "$merge" = true ] && [ -f "$build/aar/main.list" ]; then
  while read -r d; do
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
    [ -n "$p" ] && pkgs+=("$p")
  done < "$build/aar/main.list"
fi
extra=""; if [ ${#pkgs[@]} -gt 0 ]; then extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:); fi
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${args[@]}" -I "$fw" \
  -A "$base/src/main/assets" -J "$gen" -F "$apk" ${extra:+--extra-packages "$extra"}
cat > "$cfg" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$apk
android_custom_package=mobile.PlanetFinder.com
P
echo "aapt: R.java for mobile.PlanetFinder.com + ${#pkgs[@]} library packages -> $gen"
