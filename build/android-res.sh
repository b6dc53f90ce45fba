#!/usr/bin/env bash
# Build step run by pom.xml in generate-sources: unpacks the AAR dependencies (their classes.jar into the class
# output, their res/ kept for aapt), then makes R with Debian's aapt and the resource APK that Robolectric reads.
# Arguments: the build directory, the project directory.
set -euo pipefail
build=$1
project=$2
aars=$build/aars
mkdir -p "$build/classes" "$build/generated-sources/r" "$build/test-classes/com/android/tools"
res_args=()
for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$build/classes" -x 'META-INF/*' 2>/dev/null || true; fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -J "$build/generated-sources/r" -M "$project/src/main/AndroidManifest.xml" \
    -S "$project/src/main/res" "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout \
    -A "$project/src/main/assets" -F "$build/resources.ap_"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$project/src/main/AndroidManifest.xml
android_merged_assets=$project/src/main/assets
android_resource_apk=$build/resources.ap_
android_custom_package=com.mydream786.ringtones
PROPS
