#!/usr/bin/env bash
# Builds the Android resources with Debian's aapt: R for the app and for each library package, and the
# resource package (.ap_) that Robolectric loads. Also puts the classes of each unpacked aar where the
# compiler and the tests find them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-test-classes $T/aar-res $T/generated-sources/r

# the aars that the pom names now (copied afresh by each build), each unpacked once
dirs=()
for aar in $T/aar-files/*.aar $T/aar-test-files/*.aar; do
  dir=${aar%-files/*}/$(basename "$aar" .aar)
  [ -d "$dir" ] || { mkdir -p "$dir"; unzip -qq "$aar" -d "$dir"; }
  [[ $aar == $T/aar-files/* ]] && dirs+=("$dir/")
done
rm -rf $T/aar-files

args=() packages=()
for dir in "${dirs[@]}"; do
  name=$(basename "$dir")
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d $T/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt v1 takes ids in values files only as <item type="id">
    if [ ! -d $T/aar-res/$name ]; then
      cp -r "$dir/res" $T/aar-res/$name
      find $T/aar-res/$name -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    fi
    args+=(-S $T/aar-res/$name)
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for jar in $T/aar-test/*/classes.jar; do
  [ -f "$jar" ] && unzip -qqo "$jar" -x 'META-INF/*' -d $T/aar-test-classes
done

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" "${assets[@]}" \
  -I $FRAMEWORK --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=cg.stevendende.cinemaplusplus
PROPS
