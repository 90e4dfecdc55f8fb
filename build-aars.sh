#!/usr/bin/env bash
# Unpacks the AAR dependencies (Maven puts none on a classpath) and runs the one aapt pass that
# makes the resource package and every R. Called by maven-antrun-plugin: build-aars.sh TARGET FRAMEWORK_RES
set -euo pipefail
target=$1
framework=$2
unpack() { # unpack AAR_DIR CLASSES_DIR
    for aar in "$1"/*/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar/$(basename "$aar" .aar)"
        rm -rf "$dir" && mkdir -p "$dir" "$2"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
        done
        echo "$dir"
    done
}
unpack "$target/test-aars" "$target/test-classes" > /dev/null
args=(-S src/main/res)
packages=com.evrelia.library
for dir in $(unpack "$target/aars" "$target/classes"); do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
[ -d src/main/assets ] && args+=(-A src/main/assets)
mkdir -p "$target/generated-sources/r" "$target/tmp"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
    "${args[@]}" --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/app.ap_"
