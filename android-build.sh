#!/usr/bin/env bash
# Run by the build (pom.xml) from the project root; argument: the framework-res.apk to link
# against. Unpacks each AAR that Maven copied to target/aar and target/test-aar, puts their
# classes beside the app's (the test host's beside the tests), and makes R for the app and for
# each AAR's package, and the resource apk that Robolectric loads, with Debian's aapt.
set -euo pipefail
framework=$1
top=$PWD
out=$top/target
args=(-S src/main/res)
packages=()
unpack() { # AAR, where its classes go
  local dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir" "$2"
  (cd "$dir" && jar xf "$1")
  (cd "$2" && jar xf "$dir/classes.jar")
}
for aar in "$out"/test-aar/*.aar; do unpack "$aar" "$out/test-classes"; done
for aar in "$out"/aar/*.aar; do
  unpack "$aar" "$out/classes"
  dir=${aar%.aar}
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$out/generated-sources/r" "$out/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${args[@]}" -A src/main/assets -I "$framework" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=jp.co.MIVITEC.keisanganbare
PROPS
