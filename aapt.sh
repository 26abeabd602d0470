#!/bin/sh
# Run by Maven (generate-sources): unpacks the libraries copied to target/libs into target/classes,
# packs the app's resources with the AARs' through Debian's aapt into target/res.ap_, writes R for
# the app and each library, and tells Robolectric where the packed resources are.
set -e
cd target
rm -rf aar generated-sources/r && mkdir -p aar generated-sources/r classes/com/android/tools
res="-S ../src/main/res" packages=
for f in libs/*; do
  d=aar/$(basename "$f")
  case $f in
  *.jar) unzip -qqo "$f" -d classes ;;
  *.aar) unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d classes; done
    if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
      res="$res -S $d/res"
      # What aapt 10 refuses: <id name=".."/>, a format on an android: attribute, a forward "@id/".
      find "$d/res" -name '*.xml' -exec perl -pi -e 's/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g;
        s/(<attr name="android:[^"]*")\s*format="[^"]*"/$1/g;
        s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/"\@id\//"\@+id\//g' {} +
    fi
    [ -s "$d/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  esac
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk $res -J generated-sources/r \
  --extra-packages "${packages#:}" -F res.ap_
printf 'android_resource_apk=%s/res.ap_\nandroid_merged_manifest=%s/../src/main/AndroidManifest.xml\n' \
  "$PWD" "$PWD" > classes/com/android/tools/test_config.properties
