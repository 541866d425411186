#!/usr/bin/env bash
# Maven runs this before compiling: it unpacks the AARs that copy-dependencies put in target/aar,
# puts their classes on the class path (test-scope ones on the test class path) and makes R
# and the resource APK that Robolectric reads with Debian's aapt.
set -euo pipefail
cd target
res=() packages=()
for aar in aar/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q "$aar" -d "$dir"
  case $aar in aar/main/*) classes=classes ;; *) classes=test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
  [ $classes = classes ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")
  [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ] && packages+=("$package")
done
sed -i 's/<id name=/<item type="id" name=/g' aar/main/*/res/values/values.xml
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
