#!/usr/bin/env bash
# Called by Maven (generate-sources) after maven-dependency-plugin copied the AARs to
# target/aar/{main,test}. It
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or
#     target/test-classes (test-only AARs), the only class-path folders Maven lets us add to;
#  2. compiles app + library resources with Debian's aapt (package aapt; -I the
#     framework-res.apk of package android-framework-res) into target/resources.ap_ and
#     generates R.java for the app and for every library package (--extra-packages), so that
#     e.g. androidx.lifecycle.runtime.R.id.view_tree_lifecycle_owner or
#     androidx.compose.ui.R.string.* exist and match the resource table Robolectric loads.
# Usage: tools/android-prep.sh <basedir>
set -euo pipefail
cd "${1:-.}"
T=target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need Debian packages: apt-get install -y aapt android-framework-res" >&2; exit 1; }
# start from empty class folders so classes of a removed/updated AAR never linger
X=$T/aar-x; rm -rf "$X" $T/generated-sources/r $T/classes $T/test-classes; mkdir -p "$X" $T/classes $T/test-classes $T/generated-sources/r

RES=(); PKGS=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$X/$(basename "$aar" .aar)
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $out; fi
    done
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
  done
  rm -rf $out/META-INF/MANIFEST.MF $out/META-INF/versions $out/module-info.class
done

# Debian's aapt is aapt1 from Android 10 (API 29): rewrite what it cannot read.
#  - <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
#  - drop folders qualified -v30 and up but layouts (Glance's layout-v31/-v33 read fine and its code
#    needs their ids), and references to framework attrs newer than API 29 (android:lStar ...)
find "$X" -path '*/res/values*/*.xml' -exec sed -i -E 's@<id name="([^"]+)"[[:space:]]*/>@<item type="id" name="\1"/>@g' {} +
find "$X" -type d -regex '.*/res/[a-z]+.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -not -regex '.*/res/layout-.*' -prune -exec rm -rf {} +
aapt dump resources "$FW" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's#.*/##' | sort -u > "$X/fw-attrs"
grep -rhoE '"android:[A-Za-z0-9_]+"' "$X"/*/res 2>/dev/null | tr -d '"' | sed 's#android:##' | sort -u | comm -23 - "$X/fw-attrs" > "$X/missing-attrs" || true
while read -r a; do
  grep -rlE "\"android:$a\"" "$X"/*/res | xargs -r sed -i -E "/<(attr|item) name=\"android:$a\"/d"
done < "$X/missing-attrs"

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'app.hearth' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -I "$FW" \
  -J $T/generated-sources/r -F $T/resources.ap_ ${EXTRA:+--extra-packages "$EXTRA"}

# Robolectric reads this (what the Android Gradle plugin writes for unit tests).
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=app.hearth
EOF
echo "android-prep: $(ls $T/aar/main/*.aar $T/aar/test/*.aar 2>/dev/null | wc -l) AARs, $(find $T/generated-sources/r -name R.java | wc -l) R classes"
