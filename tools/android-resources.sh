#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unpacks each AAR's classes (main ones into target/classes,
# test ones into target/test-classes), then runs Debian's aapt over the app's resources and the AARs'
# to make R for org.cocos2dx.javascript and each library package, and the resource APK that
# Robolectric reads (named in test_config.properties).
# Arguments: the project folder, the main AARs and the test AARs (each list colon-separated).
set -euo pipefail
base=$1
target=$base/target
work=$target/aar
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
if [ ! -f "$framework" ] || ! command -v aapt >/dev/null; then
    echo "aapt and $framework are needed: apt-get install aapt android-framework-res" >&2
    exit 1
fi
rm -rf "$work" "$gen"
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_dirs=()
packages=()
unpack() { # $1 the AAR list, $2 where its classes go
    local aar dir jar
    IFS=: read -ra aars <<< "$1"
    for aar in "${aars[@]}"; do
        dir=$work/$(basename "$aar" .aar)
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2" -x 'META-INF/*'; fi
        done
        if [ "$2" = "$target/classes" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            if [ -d "$dir/res" ]; then
                # aapt1 does not read aapt2's <id name="x"/> shorthand.
                find "$dir/res" -path '*/values*' -name '*.xml' \
                    -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
                res_dirs+=(-S "$dir/res")
            fi
        fi
    done
}
unpack "$2" "$target/classes"
unpack "$3" "$target/test-classes"

# The app's own resources come first: the first -S wins.
aapt package -f -m --auto-add-overlay -I "$framework" \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
    --custom-package org.cocos2dx.javascript \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=org.cocos2dx.javascript
PROPERTIES
