#!/bin/bash
# Runs in generate-sources after maven-dependency-plugin copied the AARs into target/aar-files/{main,test}/
set -euo pipefail
BASEDIR="$1"; TARGET="$2"; EXTRA_PKGS="${3:-}"
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk
AAPT=${AAPT:-aapt}
OUT="$TARGET/android"; RDIR="$TARGET/generated-sources/r"
rm -rf "$OUT" "$RDIR"; mkdir -p "$OUT/assets" "$RDIR" "$TARGET/classes" "$TARGET/test-classes"

# the main sources that compile: src/main/java less the files named in build-tools/excluded-sources.txt
SRC="$TARGET/src-main"; rm -rf "$SRC"; cp -r "$BASEDIR/src/main/java" "$SRC"
if [ -f "$BASEDIR/build-tools/excluded-sources.txt" ]; then
  { grep -v '^#' "$BASEDIR/build-tools/excluded-sources.txt" || true; } | while read -r f; do
    if [ -n "$f" ]; then rm -f "$SRC/$f"; fi
  done
fi

# unzip each copied .aar (maven-dependency-plugin cannot unpack the "aar" type itself)
rm -rf "$TARGET/aars"
for scope in main test; do
  for a in "$TARGET/aar-files/$scope"/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar); mkdir -p "$TARGET/aars/$scope/$n"; unzip -qo "$a" -d "$TARGET/aars/$scope/$n"
  done
done

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }

# explode AAR classes.jar (+ libs/*.jar) onto the compile / test class path
explode() { # $1 = aar root dir, $2 = destination classes dir
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
if [ -d "$TARGET/aars/main" ]; then explode "$TARGET/aars/main" "$TARGET/classes"; fi
if [ -d "$TARGET/aars/test" ]; then explode "$TARGET/aars/test" "$TARGET/test-classes"; fi

# resource dirs + R packages of main-scope AARs
RES_ARGS=(-S "$BASEDIR/src/main/res")
PKGS="$EXTRA_PKGS"
[ -d "$BASEDIR/src/main/assets" ] && cp -r "$BASEDIR/src/main/assets/." "$OUT/assets/"
for d in $(ls -d "$TARGET"/aars/main/*/ 2>/dev/null | sort); do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the aapt2 shorthand <id name="x"/>: rewrite to <item type="id" name="x"/>
    n=$(basename "$d"); mkdir -p "$OUT/libres/$n"; cp -r "$d/res" "$OUT/libres/$n/"
    find "$OUT/libres/$n/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # aapt v1 rejects a format on a framework attr inside declare-styleable (<attr format="x" name="android:y"/>)
    find "$OUT/libres/$n/res" -path '*/values*/*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # aapt v1 rejects forward references @id/x (aapt2 accepts them): use @+id/x outside values*
    find "$OUT/libres/$n/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    RES_ARGS+=(-S "$OUT/libres/$n/res")
  fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(pkg_of "$d/AndroidManifest.xml"); [ -n "$p" ] && PKGS="${PKGS:+$PKGS:}$p"
  fi
  [ -d "$d/assets" ] && cp -rn "$d/assets/." "$OUT/assets/" || true
done

# "merged" manifest: the app manifest (library manifests are not merged)
cp "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"

"$AAPT" package -f -m --auto-add-overlay \
  -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" -A "$OUT/assets" \
  -J "$RDIR" --extra-packages "$PKGS" \
  -F "$OUT/resources.ap_"

APP_PKG=$(pkg_of "$OUT/AndroidManifest.xml")
mkdir -p "$TARGET/test-classes/com/android/tools"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/assets
android_custom_package=$APP_PKG
PROPS
echo "android-prepare: $(echo "$PKGS" | tr ':' '\n' | wc -l) extra R packages, $(( ${#RES_ARGS[@]} / 2 )) res dirs"
