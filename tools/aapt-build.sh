#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources:  aapt-build.sh <basedir> <build dir> <app package>
# Unzips the AARs/apklibs that copy-dependencies left in target/aar-files, puts their classes into
# target/classes, runs Debian's aapt over the app's and the libraries' res (R for each package, plus
# target/resources.ap_ with the assets), and writes Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AARS=$OUT/aars
GEN=$OUT/generated-sources/r
CFG=$OUT/generated-test-resources/robolectric-config/com/android/tools
ASSETS=$OUT/merged-assets
APKSRC=$OUT/generated-sources/apklib
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$AARS" "$GEN" "$ASSETS" "$APKSRC"
mkdir -p "$AARS" "$GEN" "$CFG" "$ASSETS" "$APKSRC" "$OUT/classes"

ok_unzip() { [ "$1" -eq 0 ] || [ "$1" -eq 1 ] || [ "$1" -eq 11 ]; }  # 1: warning (empty jar), 11: no match

res_args=(-S "$BASE/src/main/res")
extra=()
for f in "$OUT"/aar-files/*.aar "$OUT"/aar-files/*.apklib; do
  [ -f "$f" ] || continue
  n=$(basename "$f"); n=${n%.*}; d=$AARS/$n; mkdir -p "$d"
  rc=0; unzip -qq -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' 'assets/*' 'src/*' 'AndroidManifest.xml' -d "$d" 2>/dev/null || rc=$?
  ok_unzip $rc || { echo "cannot unzip $f ($rc)" >&2; exit 1; }
  [ -d "$d/src" ] && cp -r "$d/src/." "$APKSRC/"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    rc=0; unzip -qq -o "$j" -x 'META-INF/*' -d "$OUT/classes" 2>/dev/null || rc=$?
    ok_unzip $rc || { echo "cannot unzip $j ($rc)" >&2; exit 1; }
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$ASSETS/"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" 2>/dev/null | head -1)
  if [ -n "$p" ] && [ "$p" != "$PKG" ]; then extra+=("$p"); fi
done
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"   # the app's assets win

extra_arg=()
if [ ${#extra[@]} -gt 0 ]; then
  extra_arg=(--extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)")
fi

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${res_args[@]}" -A "$ASSETS" "${extra_arg[@]}" \
  -J "$GEN" -F "$OUT/resources.ap_"

cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
PROPS
rm -rf "$OUT/aar-files"   # refilled by copy-dependencies on the next run
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, ${#extra[@]} library R packages"
