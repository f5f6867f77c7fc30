#!/usr/bin/env bash
# Android resource step, run by exec-maven-plugin in generate-sources, from the project dir.
# Args: TARGET_DIR APP_PACKAGE MIN_SDK TARGET_SDK.  Needs: apt-get install -y aapt unzip (perl: Essential).
# In:  $T/aars.txt (AAR paths in Maven order, from dependency:build-classpath)
#      $FW (apt-get install -y android-framework-res: API 29, so no lStar, no -v30+ library res)
# Out: AAR classes.jar contents in $T/classes (so kotlinc, javac and surefire see them);
#      $T/generated-sources/r (R.java for the app and every AAR package); $T/resources.ap_;
#      $T/test-classes/com/android/tools/test_config.properties (read by Robolectric).
set -euo pipefail
T=$1 PKG=$2 MIN_SDK=$3 TARGET_SDK=$4
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt" >&2; exit 1; }
A=$T/aars R=$T/generated-sources/r APK=$T/resources.ap_ MANIFEST=$T/AndroidManifest.xml
FW=${ANDROID_FW:-/usr/share/android-framework-res/framework-res.apk}; [ -f "$FW" ] || { echo "apt-get install -y android-framework-res" >&2; exit 1; }
AARS=$(cat "$T/aars.txt")

# aapt 10 can't read some aapt2-era XML; rewrite it: <macro> -> its value inlined; <id name=x/> ->
# <item type="id" name=x/>; no format= on android: attrs; forward "@id/x" outside values -> "@+id/x";
# <dimen>30%</dimen> -> fraction-typed <item>; android:lStar="x" dropped, core's styleable gets an
# app attr android_lStar instead (same R field, never set, so app:lStar is read).
fix_res() {
  find "$1" -name '*.xml' -print0 | RES=$1 xargs -0r perl -0777 -i -pe '
    BEGIN { for (glob("$ENV{RES}/values*/*.xml")) { open my $f, "<", $_; local $/; my $x = <$f>;
              $M{$1} = $2 while $x =~ m{<macro name="([^"]+)">([^<]*)</macro>}g } }
    s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
    1 while s{\@macro/([\w.]+)}{$M{$1}}g;
    s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)}{$1$2}g;
    s{(<attr\b[^>]*name="android:[^"]*")\s+format="[^"]*"}{$1}g;
    s{="\@id/}{="\@+id/}g unless $ARGV =~ m{/values[^/]*/};
    s{<dimen name="([^"]+)">([-\d.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    s{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g;
    s{\s+android:lStar="[^"]*"}{}g;'
}

# 1. Unpack the AARs (again only when the AAR list changes).
if [ "$(cat "$A/.list" 2>/dev/null)" != "$AARS" ]; then
  rm -rf "$A" && mkdir -p "$A" "$T/classes"
  for aar in ${AARS//:/ }; do
    d=$A/$(basename "$aar" .aar)
    unzip -qqo "$aar" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || [ $? -eq 11 ]
    rm -rf "$d"/res/*-v3[0-9] "$d"/res/*-v[4-9][0-9]   # API 30+ res (material's dynamic colours)
    if [ -d "$d/res" ]; then fix_res "$d/res"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qqo "$j" -d "$T/classes"; fi; done
  done
  echo "$AARS" > "$A/.list"
fi

# 2. Manifest: AGP 8 ones lack package= and <uses-sdk> (Robolectric reads targetSdk from this file).
PKG=$PKG SDK="$MIN_SDK $TARGET_SDK" perl -0777 -pe 's/<manifest\b(?![^>]*\bpackage=)/<manifest package="$ENV{PKG}"/;
  my ($min, $tgt) = split / /, $ENV{SDK};
  s{(<manifest\b[^>]*>)}{$1\n    <uses-sdk android:minSdkVersion="$min" android:targetSdkVersion="$tgt"/>} unless /<uses-sdk/' \
  src/main/AndroidManifest.xml > "$MANIFEST"

# 3. aapt: the app's res first (it wins), then each AAR's res in Maven order.
ASSETS=() && if [ -d src/main/assets ]; then ASSETS=(-A src/main/assets); fi
if [ -f "$APK" ] && [ -z "$(find src/main/res "${ASSETS[@]:1}" src/main/AndroidManifest.xml "$A/.list" -newer "$APK")" ]; then
  echo "aapt: resources up to date"
else
  # App res is staged and fixed too; aapt 10 knows no res/navigation: navigation*/ -> xml*/.
  rm -rf "$T/res" && cp -r src/main/res "$T/res"
  NAV=$(find "$T/res" -path '*/navigation*/*.xml' -printf '%f\n' | sed 's/\.xml$//' | sort -u)
  for n in "$T"/res/navigation*; do
    if [ -d "$n" ]; then x=$T/res/xml${n##*/navigation}; mkdir -p "$x" && mv "$n"/* "$x"/ && rmdir "$n"; fi
  done
  grep -rl '@navigation/' "$T/res" | xargs -r sed -i 's#@navigation/#@xml/#g' || true
  fix_res "$T/res"
  # aapt 10 wants attr as type 1; the code's ids have it as type 4 (see swap_types.py)
  SWAP="python3 $(dirname "$0")/swap_types.py"
  grep -l '<public ' "$T"/res/values/*.xml | while read -r f; do $SWAP text "$f"; done
  RES=(-S "$T/res") PKGS=()
  for aar in ${AARS//:/ }; do
    d=$A/$(basename "$aar" .aar)
    if [ -d "$d/res" ]; then RES+=(-S "$d/res"); fi
    PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
  done
  rm -rf "$R" && mkdir -p "$R"
  aapt package -f -m --auto-add-overlay -M "$MANIFEST" "${RES[@]}" "${ASSETS[@]}" \
    -I "$FW" -J "$R" -F "$APK.tmp"
  APP_R=$R/${PKG//.//}/R.java
  $SWAP apk "$APK.tmp" && $SWAP text "$APP_R"
  sed -i 's/public static final class /public static class /' "$APP_R"
  if [ -n "$NAV" ]; then   # R.navigation.x = R.xml.x (NavInflater only needs the id)
    XML=$(awk '/ class xml \{/{f=1;next} f&&/^    \}/{exit} f' "$APP_R")
    { sed '$d' "$APP_R"; echo "    public static class navigation {"
      for n in $NAV; do grep -E "int $n=" <<< "$XML"; done; echo "    }"; echo "}"; } > "$APP_R.tmp"
    mv "$APP_R.tmp" "$APP_R"
  fi
  # AAR classes.jar files hold no R: give each AAR package an R whose nested classes extend the
  # app's (javac and the JVM resolve static fields through the superclass; full copies cost 25 s).
  KINDS=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$APP_R")
  for p in $(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$PKG"); do
    mkdir -p "$R/${p//.//}"
    { echo "package $p; public final class R {"
      for k in $KINDS; do echo "  public static final class $k extends $PKG.R.$k {}"; done
      echo "}"; } > "$R/${p//.//}/R.java"
  done
  mv "$APK.tmp" "$APK"
fi

# 4. Tell Robolectric (4.18.1 reads these three keys) where the compiled resources are.
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$(realpath "$MANIFEST")" "$(realpath "$APK")" "$PKG" > "$T/test-classes/com/android/tools/test_config.properties"
