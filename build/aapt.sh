#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (argument: the build directory), puts their classes in target/classes and compiles
# src/main/res with their resources into target/resources.ap_ and R.java for both app R packages.
set -e
mkdir -p ${1:-target}; B=$(pwd); T=$(cd ${1:-target} && pwd); S=""; P="com.youdao.ydcamscanner"
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
for f in $T/aar/*.aar; do
  d=${f%.aar}; rm -rf $d; mkdir -p $d; (cd $d && jar xf $f)
  (cd $T/classes && jar xf $d/classes.jar && rm -f META-INF/MANIFEST.MF)
  [ -d $d/res ] || continue
  find $d/res -name '*.xml' -path '*values*' -exec perl -pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g' {} +
  find $d/res -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$P"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=youdao.pdf.cam.scanner.free\n' "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
