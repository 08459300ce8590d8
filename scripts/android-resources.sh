#!/usr/bin/env bash
# Android resource step of the Maven build (exec-maven-plugin, phase generate-sources).
#   usage: android-resources.sh <basedir> <build-dir>
# Inputs : <build-dir>/aars/{main,test}.list  (AAR paths, ':'-separated, written by
#          maven-dependency-plugin:build-classpath in phase initialize)
# Outputs: <build-dir>/aars/{main,test}/NN-<name>/   unpacked AARs
#          <build-dir>/classes, <build-dir>/test-classes   AAR classes.jar (+ libs/*.jar) contents
#          <build-dir>/generated-sources/r          R.java for the app + every AAR package with res
#          <build-dir>/android/resources.ap_        compiled resources + assets (loaded by Robolectric)
set -euo pipefail
shopt -s nullglob
BASE=$1
BUILD=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$BUILD/generated-sources/r
OUT=$BUILD/android

if ! command -v "$AAPT" >/dev/null || [ ! -f "$FRAMEWORK_RES" ] || ! command -v unzip >/dev/null; then
  echo "android-resources.sh: needs aapt, $FRAMEWORK_RES and unzip; run scripts/install-build-deps.sh" >&2
  exit 1
fi

rm -rf "$GEN" "$OUT" "$BUILD/aars/main" "$BUILD/aars/test"
mkdir -p "$GEN" "$OUT" "$BUILD/classes" "$BUILD/test-classes"

read_list() { { tr ':' '\n' < "$1"; echo; } | sed '/^$/d'; }

# unpack_aars <list> <dest-dir> <classes-dir> [skip-list]
unpack_aars() {
  local list=$1 dest=$2 classes=$3 skip=${4:-} n=0 aar dir jar
  mkdir -p "$dest"
  while IFS= read -r aar; do
    if [ -n "$skip" ] && grep -qxF "$aar" <(read_list "$skip"); then continue; fi
    n=$((n + 1))
    dir=$(printf '%s/%02d-%s' "$dest" "$n" "$(basename "$aar" .aar)")
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      if unzip -Z1 "$jar" | grep -q '^META-INF/'; then
        unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
      else
        unzip -q -o "$jar" -d "$classes"
      fi
    done
  done < <(read_list "$list")
}

unpack_aars "$BUILD/aars/main.list" "$BUILD/aars/main" "$BUILD/classes"
unpack_aars "$BUILD/aars/test.list" "$BUILD/aars/test" "$BUILD/test-classes" "$BUILD/aars/main.list"

# Resource dirs: the app's first (it wins), then the AARs in classpath order.
# Assets: AAR assets/ and the app's src/main/assets merged into one dir (app wins).
res_args=(-S "$BASE/src/main/res")
packages=()
aar_dirs=("$BUILD"/aars/main/*/)
for dir in "${aar_dirs[@]}"; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
ASSETS=$OUT/assets
mkdir -p "$ASSETS"
for ((i = ${#aar_dirs[@]} - 1; i >= 0; i--)); do
  if [ -d "${aar_dirs[i]}assets" ]; then cp -R "${aar_dirs[i]}assets/." "$ASSETS/"; fi
done
if [ -d "$BASE/src/main/assets" ]; then cp -R "$BASE/src/main/assets/." "$ASSETS/"; fi

# --extra-packages: one R class per library package (same ids as the app's R), no duplicates.
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
extra=$(printf '%s\n' "${packages[@]}" | awk -v app="$app_package" 'NF && $0 != app && !seen[$0]++' | paste -sd: -)
extra="${extra:+$extra:}co.dorlator.weekview_lib"
echo "aapt: extra packages: $extra"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  "${res_args[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  ${extra:+--extra-packages "$extra"} \
  -F "$OUT/resources.ap_"
