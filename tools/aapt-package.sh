#!/usr/bin/env bash
# aapt-package.sh MANIFEST RES_DIR AAR_FILES_DIR WORK_DIR GEN_DIR APK_OUT [ASSETS_DIR] [CLASSES_DIR]
#
# Compiles the app's resources together with the resources of every AAR in AAR_FILES_DIR into one
# resource table with Debian's aapt (aapt1, Android 10) against Debian's framework-res.apk (API 29):
#   GEN_DIR/<package>/R.java for the app's package and for every library package that has resources
#   APK_OUT, a resources-only APK (resources.arsc + compiled XML + PNGs [+ assets]) for Robolectric;
#   with CLASSES_DIR, every AAR's classes.jar and libs/*.jar unzipped there.
# androidx.cardview gets no R.java: the app's sources hold that one.
# Needs the apt packages aapt, android-framework-res and unzip.
set -euo pipefail
manifest=$1 res=$2 aarfiles=$3 work=$4 gen=$5 apk=$6 assets=${7:-} classes=${8:-}
[ -n "$assets" ] && [ ! -d "$assets" ] && assets=
here=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk

missing=
command -v aapt >/dev/null || missing="$missing aapt"
[ -f "$framework" ] || missing="$missing android-framework-res"
command -v unzip >/dev/null || missing="$missing unzip"
if [ -n "$missing" ]; then
  echo "aapt-package.sh: missing Debian packages:$missing -- run: apt-get install -y$missing" >&2
  exit 1
fi

"$here/unpack-aars.sh" "$aarfiles" "$work/aar" $classes

libres=() pkgs=()
for d in "$work"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then
    # aapt1 against an API 29 framework cannot compile resources qualified for API 30 and up
    # (e.g. material's values-v31 names @android:color/system_*); drop those directories.
    for q in "$d"/res/*; do
      if [[ $(basename "$q") =~ -v([3-9][0-9]|[1-9][0-9][0-9])$ ]]; then rm -rf "$q"; fi
    done
    # AAR values files are written for aapt2: turn <id name="x"/> into <item type="id" name="x"/>;
    # drop format= from redeclared android: attrs inside <declare-styleable> (aapt1: "already defined");
    # write <dimen>30%</dimen> (material >= 1.6) as a fraction item (aapt1: "Fraction types not allowed").
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    libres+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# aapt1 rejects a forward reference @id/x to an id first declared by a later @+id/x (aapt2 accepts it):
# declare every @+id of the app and the libraries up front, as the lowest-priority overlay.
ids="$work/aapt1-ids/res/values"
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$res" "$work"/aar/*/res 2>/dev/null | sed 's#@+id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$ids/aapt1_ids.xml"

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx androidx.cardview | sort -u | paste -sd: -)
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
cmd=(aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  -S "$res" "${libres[@]}" -S "$work/aapt1-ids/res" \
  ${assets:+-A "$assets"} \
  --extra-packages "$extra" \
  --output-text-symbols "$work" \
  -J "$gen" \
  -F "$apk")
printf '%q ' "${cmd[@]}" > "$work/aapt-command.txt"; echo >> "$work/aapt-command.txt"
"${cmd[@]}"
