#!/bin/bash
# Unpacks the copied AARs: their classes go to target/classes (target/test-classes for test-only
# ones) so that javac and Robolectric see them; aapt compiles src/main/res with every AAR's res/
# into target/resources.ap_ and writes R.java for the app's package and each library's package.
set -e
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
S=(); P=(com.ralmetra com.sydeNia)
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for f in $T/aar-files/$kind/*.aar; do
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d $T/aar/$n
    [ -f $T/aar/$n/classes.jar ] && unzip -q -o $T/aar/$n/classes.jar -d $out -x 'META-INF/*' || true
    [ -d $T/aar/$n/res ] && S+=(-S $T/aar/$n/res)
    [ -s $T/aar/$n/R.txt ] && P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml))
  done
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -F $T/resources.ap_ --extra-packages "$(IFS=:; echo "${P[*]}")"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cyvovex.onlApplication
EOT
