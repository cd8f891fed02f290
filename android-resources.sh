#!/bin/bash
# Unpacks the AARs that Maven copied (target/aar-main, target/aar-test) and runs aapt over the app's and
# their resources, writing both R packages and the resource APK that Robolectric reads. Run in target/.
set -e
framework_res=$1
mkdir -p classes test-classes/com/android/tools generated-sources/r
for a in aar-main/*.aar aar-test/*.aar; do
  out=classes
  case $a in aar-test/*) [ -f aar-main/$(basename $a) ] && continue; out=test-classes;; esac
  d=aar/$(basename $a .aar)
  mkdir -p $d && unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $out -x 'META-INF/*'; done
done
sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' aar/*/res/values/values.xml
res= ; packages=com.galmevio.shifu
for d in aar/*; do
  [ -d $d/res ] && res="$res -S $d/res"
  packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I $framework_res -S ../src/main/res $res \
  --extra-packages $packages -J generated-sources/r -F resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' $PWD/resources.ap_ $PWD/../src/main/AndroidManifest.xml \
  > test-classes/com/android/tools/test_config.properties
