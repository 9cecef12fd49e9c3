#!/usr/bin/env bash
# Unpacks the AARs that Maven fetched into target/aar and puts their classes on the class path (target/classes, or
# target/test-classes for the test-only androidx.test monitor), then runs Debian's aapt over the app's and the AARs'
# resources: R classes for the app and each library package, the resource package target/app.ap_, and the
# test_config.properties through which Robolectric finds them.
set -eu
pkg=$1
t=$2
fw=/usr/share/android-framework-res/framework-res.apk
res=(-S src/main/res)
extra=()
# generated sources are made anew
rm -rf $t/generated-sources
mkdir -p $t/classes $t/test-classes
for aar in $t/aar/*.aar; do
  d=${aar%.aar}
  [ "$d" -nt "$aar" ] || { rm -rf "$d"; unzip -qo "$aar" -d "$d"; }
  # aapt v1 reads an id declared as <item type="id">, not as the newer <id> tag
  [ -d "$d/res/values" ] && sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' "$d"/res/values/*.xml
  out=$t/classes; [ "${d##*/}" = androidx.test.monitor ] && out=$t/test-classes
  unzip -qo "$d/classes.jar" -d $out
  # the old android.support AARs give classes only: their resources would clash with AndroidX's
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ! grep -q 'package="android.support' "$d/AndroidManifest.xml"; then
    res+=(-S "$d/res")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools src/main/assets
IFS=:
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$fw" \
  -F $t/app.ap_ -J $t/generated-sources/r --extra-packages "${extra[*]}"
unset IFS
here=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_merged_assets=$here/src/main/assets
android_custom_package=$pkg
PROPS
