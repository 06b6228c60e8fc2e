#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) after maven-dependency-plugin copied
# the AARs into target/aar/main (compile/runtime scope) and target/aar/test (test scope).
#  1. unpack each main AAR to target/aar/exploded/<name>/ and its classes.jar (+ libs/*.jar) into target/classes
#  2. unpack each test AAR's classes.jar into target/test-classes
#  3. aapt: app res + every AAR's res -> target/resources.ap_ (binary resources for Robolectric)
#     and R.java for the app and for every AAR package -> target/generated-sources/r
#  4. write Robolectric's build-system config (absolute paths) into target/test-classes
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD
T=$B/target
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$B/src/main/AndroidManifest.xml
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$T/aar/exploded" "$T/generated-sources/r"
mkdir -p "$T/aar/exploded" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

manifest_package() { tr '\n' ' ' < "$1" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p'; }
unjar() { # JAR DIR: classes only; no META-INF, no R classes (unzip exits 11 when nothing matched)
  unzip -qo "$1" -x 'META-INF/*' '*/R.class' '*/R$*.class' -d "$2" 2>/dev/null || [ $? -eq 11 ]
}

res_args=() packages=()
for aar in "$T"/aar/main/*.aar; do
  d=$T/aar/exploded/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$T/classes"
  for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unjar "$jar" "$T/classes"; done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res_args+=(-S "$d/res")
  packages+=("$(manifest_package "$d/AndroidManifest.xml")")
done
for aar in "$T"/aar/test/*.aar; do
  d=$T/aar/exploded/test/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" classes.jar -d "$d"
  unjar "$d/classes.jar" "$T/test-classes"
done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
# The first -S wins on a clash (the app's own res overrides the libraries').
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$T/resources.ap_
android_custom_package=$(manifest_package "$MANIFEST")
PROPS
