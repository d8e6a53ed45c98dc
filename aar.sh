#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin listed the AARs:
#   target/aars-main.txt (compile+runtime scope), target/aars-test.txt (all scopes): ':'-separated paths
# 1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test-only)
# 2. links app res + every AAR's res with aapt v1 -> target/generated-sources/aapt/**/R.java + target/resources.ap_
# 3. writes com/android/tools/test_config.properties for Robolectric's binary-resources mode
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FW=${ANDROID_JAR:-/usr/share/android-framework-res/framework-res.apk}   # Debian: API 29
stamp=$T/aar.stamp
if [ -f "$stamp" ] && [ -d "$T/classes/androidx" ] &&
   [ -z "$(find pom.xml aar.sh src/main/AndroidManifest.xml src/main/res -newer "$stamp" | head -1)" ]; then exit 0; fi
rm -rf "$T/aar-x" "$T/generated-sources/aapt"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt"
main=":$(cat "$T/aars-main.txt"):"; res=(); pkgs=()
for aar in $(tr ':' ' ' < "$T/aars-test.txt"); do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  out=$T/test-classes; [[ $main == *":$aar:"* ]] && out=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$out"; done
  [ -d "$d/res" ] || continue
  # make aapt2-era resources acceptable to aapt v1 + API 29:
  rm -rf "$d"/res/*-v3[1-9]                      # API 31+ only (@android:color/system_* ...)
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g' \
    -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' \
    -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
  # forward references to ids in layouts need @+id for aapt v1
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# app res first: aapt v1 lets the leftmost -S win; --auto-add-overlay takes the rest
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.dorrilor.avisclickngo
P
touch "$stamp"
