#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes, or target/aar-test-classes for test-only AARs), links their res/ with the
# app's through Debian's aapt, and writes R for the app and for each library package.
set -eu
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.app.statussaverforwhatsapp
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN" "$T/aar-test-classes"
mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/aar-test-classes" "$T/generated-test-resources/com/android/tools"
res_args=()
lib_pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -q -o "$aar" -d "$dir"
  dest=$T/classes
  case "$name" in monitor-*|espresso-*) dest=$T/aar-test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || true; fi
  done
  if [ "$dest" = "$T/aar-test-classes" ]; then continue; fi
  if [ -d "$dir/res" ]; then
    # aapt v1 refuses a few aapt2-only forms; rewrite them in the unpacked copy.
    grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    sed -i -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' "$dir"/res/values/values.xml 2>/dev/null || true
    grep -rl '"@id/' "$dir/res" | xargs -r sed -i 's/"@id\//"@+id\//g'
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    lib_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$GEN" --custom-package "$APP_PKG" -F "$T/resources.ap_"
APP_R=$GEN/${APP_PKG//.//}/R.java
# Nested classes stay open so that each library's R can extend them; the fields stay final.
sed -i 's/public static final class/public static class/' "$APP_R"
types=$(sed -n 's/^    public static class \([a-z]*\) {/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${lib_pkgs[@]}" | sort -u); do
  if [ "$pkg" = "$APP_PKG" ]; then continue; fi
  d=$GEN/${pkg//.//}
  mkdir -p "$d"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $APP_PKG.R.$t {}"; done
    echo "}"
  } > "$d/R.java"
done
cat > "$T/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
