#!/usr/bin/env bash
# Android AAR + resource preparation for a Maven build without the Android SDK.
# Run by exec-maven-plugin in generate-sources:
#   android-prep.sh <basedir> <build dir> <AAR list>
# The list is written by dependency:build-classpath (includeTypes=aar, all scopes, ':'-separated,
# Maven class path order).
# It
#   1. unzips every AAR into target/aars/<name>/ and its classes.jar + libs/*.jar into
#      target/classes, which is on the compile and the test class path (test-scope AARs too,
#      e.g. androidx.test:monitor from Robolectric: Kotlin (K1) fails to resolve nested classes
#      found in its own output directory, so none go to target/test-classes);
#   2. rewrites the few aapt2-only constructs in the AARs' res that aapt v1 rejects;
#   3. runs aapt (v1) package over the app res + every AAR res (app first, then AARs in list
#      order; earlier wins), against the API 29 framework-res.apk, generating R.java for the
#      app package and, via --extra-packages, for every AAR package, plus the resource APK
#      target/app-res.apk;
#   4. writes target/test-classes/com/android/tools/test_config.properties, which Robolectric
#      reads (binary resources mode).
set -euo pipefail
BASE=$1; OUT=$2; LIST=$3
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
R_OUT=$OUT/generated-sources/aapt
APK=$OUT/app-res.apk

command -v "$AAPT" >/dev/null || { echo "android-prep: $AAPT not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: unzip not found: apt-get install unzip" >&2; exit 1; }

pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
APP_PKG=$(pkg_of "$MANIFEST")
[ -n "$APP_PKG" ] || { echo "android-prep: no package=\"...\" in $MANIFEST" >&2; exit 1; }

IFS=':' read -r -a AARS <<< "$(cat "$LIST")"
CLASSES=$OUT/classes

mkdir -p "$OUT/aars" "$OUT/classes" "$OUT/test-classes/com/android/tools"
RES_ARGS=()
[ -d "$RES" ] && RES_ARGS+=(-S "$RES")
# resources of the library stand-ins in stubs/ (attributes their views read from layouts)
STUB_RES=$BASE/stubs/res
[ -d "$STUB_RES" ] && RES_ARGS+=(-S "$STUB_RES")
EXTRA=()
for aar in "${AARS[@]}"; do
  [ -n "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$OUT/aars/$name
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qq -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 rejects a few aapt2-era constructs; rewrite them to equivalent v1 syntax:
      #   <id name="x"/>                    -> <item type="id" name="x"/>
      #   <attr format=".." name="android:x"> -> <attr name="android:x">  (no format on android attrs)
      #   "@id/x" used before its "@+id/x"  -> "@+id/x"                    (forward references)
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
        -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  # classes onto the class path (target/classes is on the compile and the test class path)
  stamp=$CLASSES/META-INF/aar-classes/$name
  if [ ! -f "$stamp" ] || [ "$dir/.unpacked" -nt "$stamp" ]; then
    : > "$dir/.classes"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then
        unzip -qq -o "$jar" -d "$CLASSES"
        unzip -Z1 "$jar" | grep '\.class$' >> "$dir/.classes" || true
      fi
    done
    mkdir -p "$(dirname "$stamp")"; touch "$stamp"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
  p=$(pkg_of "$dir/AndroidManifest.xml")
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ]; then EXTRA+=("$p"); fi
done
# the same class in two AARs: one silently overwrites the other in target/classes
DUPS=$(for aar in "${AARS[@]}"; do f=$OUT/aars/$(basename "$aar" .aar)/.classes; [ -f "$f" ] && sort -u "$f"; done | sort | uniq -d)
if [ -n "$DUPS" ]; then
  echo "android-prep: WARNING: $(echo "$DUPS" | wc -l) classes are in more than one AAR, e.g.:" >&2
  echo "$DUPS" | head -n5 >&2
fi
rm -f "$CLASSES/module-info.class" "$CLASSES/META-INF/MANIFEST.MF"
# R classes are generated only for the AAR packages whose R is referenced by some class in the
# AARs or by the app's sources (about 1/3 of them; the full R for every package makes javac
# several times slower). ANDROID_PREP_ALL_R=1 generates them for every AAR package.
if [ "${ANDROID_PREP_ALL_R:-0}" = 1 ]; then
  EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)
else
  REFS=$OUT/aars/.r-refs
  { for aar in "${AARS[@]}"; do
      d=$OUT/aars/$(basename "$aar" .aar)
      for jar in "$d/classes.jar" "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -p "$jar" '*.class' | grep -a -o '[A-Za-z0-9_/]*/R\$[a-z]*' || true; fi
      done
    done | sed 's#/R\$.*##' | tr / .
    grep -rhoE '([a-z][A-Za-z0-9_]*\.)+R\b' --include='*.java' --include='*.kt' "$BASE/src" | sed 's#\.R$##' || true
  } | sort -u > "$REFS"
  EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sort -u | { grep -Fx -f "$REFS" || true; } | paste -sd: -)
fi

# aapt only when an input changed (or an output is missing)
if [ -f "$APK" ] && [ -f "$R_OUT/${APP_PKG//.//}/R.java" ] && \
   [ -z "$(find "$MANIFEST" "$LIST" "$0" ${RES:+$(ls -d "$RES" "$ASSETS" "$STUB_RES" 2>/dev/null)} -newer "$APK" 2>/dev/null | head -n1)" ]; then
  echo "android-prep: resources up to date"
else
  ASSET_ARGS=()
  [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
  rm -rf "$R_OUT"; mkdir -p "$R_OUT"
  "$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
    -I "$FRAMEWORK_RES" \
    -J "$R_OUT" \
    ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} \
    -F "$APK.tmp"
  # drop aapt's Javadoc (5/6 of R.java's bytes)
  find "$R_OUT" -name R.java -exec sed -i -e '/^[[:space:]]*\/\*\*/,/\*\//d' {} +
  mv "$APK.tmp" "$APK"
  echo "android-prep: $(printf '%s\n' "${AARS[@]}" | grep -c .) AARs, $(( ${#RES_ARGS[@]} / 2 )) res dirs, R.java for $APP_PKG + $(echo "$EXTRA_PKGS" | tr ':' '\n' | grep -c .) library packages"
fi

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$APK
android_merged_manifest=$MANIFEST
android_custom_package=$APP_PKG
PROPS
