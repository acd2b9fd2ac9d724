#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aar, puts their classes on the class path and
# links their resources with the app's through aapt2: R classes with final ids, and the resource apk that
# Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=$base/target
rm -rf "$t/aar-unpacked" "$t/aapt" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/aapt" "$t/generated-sources/r" "$t/classes" "$t/test-classes/com/android/tools"
res=() packages=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-unpacked/$name
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$t/classes" || [ $? = 11 ]; }
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # androidx.cardview.R is a source file of the app with fixed ids (build/stable-ids.txt)
  [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$t/aapt/lib-$name.flata"
    res+=(-R "$t/aapt/lib-$name.flata")
  fi
done
for aar in "$t"/aar-test/*.aar; do
  dir=$t/aar-unpacked/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$t/test-classes"
done
aapt2 compile --dir "$base/src/main/res" -o "$t/aapt/app.flata"
# assets: src/main/assets (if any), the fonts of build/fonts.txt copied from this machine, and the audio below
rm -rf "$t/assets"; mkdir -p "$t/assets/fonts"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$t/assets/"
grep -v '^#' "$base/build/fonts.txt" | while read -r name font; do
  cp "/usr/share/fonts/truetype/dejavu/$font" "$t/assets/fonts/$name"
done
# the coach audio the app bundles (assets/audio/en, en_female): silent placeholder clips, the same the
# stand-in voice-pack host serves
java "$base/stubs/server/java/stubserver/VoicePacks.java" "$t/assets/audio" en en_female
assets=(-A "$t/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt2 link --auto-add-overlay --manifest "$base/src/main/AndroidManifest.xml" -I "$framework" \
  --stable-ids "$base/build/stable-ids.txt" "${res[@]}" -R "$t/aapt/app.flata" "${assets[@]}" \
  --extra-packages "$extra" --java "$t/generated-sources/r" -o "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.teldebex.prt
PROPS
