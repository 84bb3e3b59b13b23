#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, compiles app and library resources with
# Debian's aapt into target/resources.ap_ plus R.java for every package, puts the libraries' classes on
# the classpath (target/classes), and points Robolectric at the resources.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/gen; mkdir -p $T/aar $T/gen $T/classes $T/test-classes/com/android/tools
for f in $T/aars/*.aar; do n=$(basename "$f" .aar); mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -q -o ../../aars/$n.aar); done
# aapt (v1) does not know the <id name=".."/> short form that newer AARs use
for f in $T/aar/*/res/values*/*.xml; do sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$f"; done
S=""; P=""
for d in $T/aar/*/; do
  [ -d "$d/res" ] || continue
  S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen --extra-packages "${P#:}" -F $T/resources.ap_
for f in $T/aar/*/classes.jar; do (cd $T/classes && unzip -qq -o "../../$f" -x "META-INF/*" 2>/dev/null || true); done
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=de.cymelia.spielplatztreff\n' \
  "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
