#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs (Maven puts none on a class path) and makes R and
# the resource apk with Debian's aapt, then tells Robolectric where the app's manifest and resources are.
# $1: the AARs the app compiles with, $2: every AAR the tests run with, each list joined by ':'.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/android
rm -rf "$out"
mkdir -p "$out/r" "$out/aar" target/classes target/test-classes/com/android/tools
res=() packages=()
i=0
for aar in ${2//:/ }; do
    dir=$out/aar/$((i += 1))
    unzip -qo "$aar" -d "$dir"
    case ":$1:" in
        *":$aar:"*) classes=target/classes ;;
        *) classes=target/test-classes ;;
    esac
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$classes"; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" -F "$out/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.ixbelia.megajackpot.trends.predictions.tips
PROPERTIES
