#!/bin/bash
# Called by Maven (exec-maven-plugin, generate-sources) after dependency:build-classpath wrote the
# resolved AAR files to target/aar-main.txt and target/aar-test.txt.
#  1. unzips each AAR to target/aar/; its classes.jar (+ libs/*.jar) goes into target/classes
#     (test AARs: target/test-classes), since Maven puts no AAR on a class path
#  2. aapt v1 links src/main/res + every AAR's res/ against API 29 framework-res.apk
#     -> target/generated-sources/r/**/R.java (app + one per library package) and target/resources.ap_
#  3. writes com/android/tools/test_config.properties: Robolectric then uses that binary resource apk
# usage: android-res.sh <basedir> <builddir>
set -euo pipefail
B=$1; T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
stamp=$T/android-res.stamp   # nothing changed since the last run: keep R.java (no recompile)
if [ -f "$stamp" ] && [ -z "$(find "$B/src/main/res" "$B/src/main/assets" "$B/src/main/AndroidManifest.xml" "$T"/aar-*.txt "$0" -newer "$stamp" -print -quit)" ]; then
  echo "android-res: up to date"; exit 0
fi
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/aar"
S=(-S "$B/src/main/res"); P=()
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  for a in $(tr ':' ' ' < "$T/aar-$kind.txt"); do
    d=$T/aar/$(basename "$(dirname "$(dirname "$(dirname "$a")")")").$(basename "$a" .aar)/   # <group tail>.<artifact>-<version>/
    if [ ! -d "$d" ]; then
      unzip -qo "$a" -d "$d"
      if [ -d "${d}res" ]; then  # aapt2-era AARs -> aapt v1: <id> shorthand, format= on android: attrs, forward @id/
        find "${d}res" -path '*/values*/*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
          -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
        find "${d}res" -path '*/layout*/*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
      fi
    fi
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    [ $kind = main ] || continue
    if [ -n "$(ls -A "${d}res" 2>/dev/null)" ]; then S+=(-S "${d}res"); fi
    # an R class for every library whose R.txt is not empty (its code uses it)
    if [ -s "${d}R.txt" ]; then P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)"); fi
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
rm -rf "$T/generated-sources/r"/*
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -M "$B/src/main/AndroidManifest.xml" "${S[@]}" -A "$B/src/main/assets" -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
echo "android-res: ${#P[@]} library R packages, $((${#S[@]} / 2 - 1)) library res dirs"
touch "$stamp"
