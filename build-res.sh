#!/usr/bin/env bash
# Links the Android resources with Debian's aapt (R for the SDK and every AAR, and the resource APK
# Robolectric reads) and puts the AARs' classes where javac and surefire see them.
# Run by Maven in generate-sources; target/aar holds the AARs.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/libres $t/generated-sources/r
mkdir -p $t/libres $t/generated-sources/r $t/classes $t/aar-test-classes $t/test-classes/com/android/tools $t/assets
res=() pkgs=()
for a in $t/aar/*.aar; do
  name=$(basename "$a" .aar) d=$t/aar/$name
  rm -rf "$d"; unzip -qo "$a" -d "$d"
  out=$t/classes; [ "$name" = monitor ] && out=$t/aar-test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$t/libres/$name"
    find "$t/libres/$name" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$t/libres/$name")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=com.elvevio.threeds2.sdk
P
