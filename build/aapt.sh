#!/bin/bash
# Unpacks the AARs, makes R.java for the app and for each AAR, and the resource package Robolectric loads.
# $1: the application id (the manifest's package and ${applicationId}); R stays com.renriren.king.
set -e
T=target; G=$T/generated-sources/r; PKG=${1:-com.pellatra.flowerfarm}
mkdir -p $G $T/classes $T/test-classes/com/android/tools $T/res/values $T/assets
sed "s/package=\"[^\"]*\"/package=\"$PKG\"/; s/\${applicationId}/$PKG/g" src/main/AndroidManifest.xml > $T/AndroidManifest.xml
cp -r src/main/assets/. $T/assets && sed -i "s/\${applicationId}/$PKG/g" $T/assets/*
echo "<resources><string name=\"client_build_time\">$(date '+%Y-%m-%d %H:%M:%S')</string></resources>" > $T/res/values/build.xml
res=(-S src/main/res -S $T/res); pkgs=()
for f in $T/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -A $T/assets --custom-package com.renriren.king --extra-packages "com.vallaria.ad:com.pellatra.flowerfarm:$extra" -J $G -M $T/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_custom_package=com.renriren.king
P
