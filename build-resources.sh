#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to target/aar,
# links the app's resources with theirs through Debian's aapt into R and target/resources.ap_, and
# tells Robolectric where the manifest and the resource APK are.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar/x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res=(-S src/main/res)
packages=()
for aar in "$t"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    x=$t/aar/x/$name
    mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    if [ -f "$t/aar/main/$name.aar" ]; then
        classes=$t/classes
        if [ -d "$x/res" ]; then
            # aapt v1 does not take the <id name="..."/> shorthand.
            find "$x/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$x/res")
            packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
        fi
    else
        classes=$t/test-classes
    fi
    [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.telbelor.defunk
EOF
