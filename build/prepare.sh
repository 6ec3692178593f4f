#!/bin/bash
# Puts the Android libraries into the build and makes R with aapt (run by Maven in generate-sources).
# - each AAR's classes go into target/classes (androidx.test's into target/test-classes: tests only);
# - the Android-PullToRefresh apklib's sources go into target/generated-sources/pulltorefresh;
# - aapt makes R for the app and for every package whose code reads an R of its own, and the
#   resources package and test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
LIBS=$T/android-libs
WORK=$T/android-unpacked
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$WORK" "$T/generated-sources/r" "$T/generated-sources/pulltorefresh"
mkdir -p "$WORK" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" \
    "$T/generated-sources/pulltorefresh"

RES_ARGS=()
PACKAGES=(com.baidu.tuan.businesslib com.baidu.commonkit.ui.photopicker)
for aar in "$LIBS"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$WORK/$name
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    dest=$T/classes
    case "$name" in androidx.*) dest=$T/test-classes ;; esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$dest"
    fi
    case "$name" in androidx.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

for apklib in "$LIBS"/*.apklib; do
    dir=$WORK/$(basename "$apklib" .apklib)
    mkdir -p "$dir"
    unzip -q -o "$apklib" -d "$dir"
    cp -r "$dir/src/." "$T/generated-sources/pulltorefresh/"
    RES_ARGS+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

extra=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
    -F "$T/resources.ap_"

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_custom_package=com.baidu.nuomi.sale
android_merged_assets=$root/src/main/assets
PROPS

# The app's native library is not in the source: build its stand-in for this machine.
mkdir -p "$T/native"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I "$jdk/include" -I "$jdk/include/linux" -o "$T/native/libcpuarch.so" stubs/native/cpuarch.c
