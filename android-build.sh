#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources (see pom.xml): unzips each aar's
# classes.jar into target/classes (Maven puts no aar on the class path), makes R.java for the app
# and for every aar with resources and the resource apk with Debian's aapt, and writes the
# test_config.properties through which Robolectric finds the manifest and that apk.
set -euo pipefail
package="$1"
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r target/test-classes/com/android/tools
resources=(-S src/main/res)
packages=()
for aar in target/aars/*.aar; do
    dir="target/aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d target/classes
    fi
    if [ -d "$dir/res" ]; then
        resources+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=src/main/AndroidManifest.xml
android_resource_apk=target/resources.ap_
android_custom_package=$package
PROPERTIES
