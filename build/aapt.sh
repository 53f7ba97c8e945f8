#!/bin/bash
# Unpacks the AARs, makes R.java for the app and for each AAR, and the resource package Robolectric loads.
set -e
T=target; G=$T/generated-sources/r
mkdir -p $G $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res); pkgs=()
for f in $T/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -A src/main/assets --extra-packages "com.vallaria.ad:com.pellatra.flowerfarm:$extra" -J $G -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.renriren.king
P
