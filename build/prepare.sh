#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs onto the class path, links the app's resources
# with theirs into one APK with Debian's aapt (R for every package), and lays out the source set.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

# 1. AARs: classes into target/classes, res fixed for aapt 1
pkgs=()
res_args=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/MANIFEST.MF'; done
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
done

# 2. One APK of the app's resources and the libraries', R for the manifest's package and the others
extra=$(printf '%s\n' com.bytedance.topgo "${pkgs[@]}" | sort -u | paste -sd: -)
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" $([ -d src/main/assets ] && echo "-A src/main/assets") -I $FRAMEWORK -F $T/app.ap_ --extra-packages "$extra"
# BuildConfig of the app's package, as the Android build makes it (flavour nova)
printf 'package com.nova.novalink;\npublic final class BuildConfig {\n  public static final boolean DEBUG = true;\n  public static final String APPLICATION_ID = "com.nova.novalink";\n  public static final String FLAVOR = "nova";\n}\n' \
  > $T/generated-sources/r/com/nova/novalink/BuildConfig.java

# 3. Where Robolectric finds the app's resources
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.nova.novalink
PROPS
