#!/usr/bin/env bash
# Android's part of the Maven build, run by maven-antrun-plugin in generate-sources: unpacks each
# AAR that Maven copied to target/aar, mends its resources for Debian's aapt, has aapt make
# com.nordazo.R and target/resources.ap_ (read by Robolectric), gives every AAR package an R that
# reads the app's ids, and puts the AAR classes into target/classes.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
target=$PWD/target
gen=$target/generated-sources/r
rm -rf "$target/aar-unpacked" "$gen"
mkdir -p "$target/aar-unpacked" "$gen" "$target/classes"

res=(-S src/main/res)
for aar in "$target"/aar/*.aar; do
  dir=$target/aar-unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
  done
  if [ -d "$dir/res" ]; then
    # What Debian's aapt (Android 10) does not read in newer AAR resources.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' \
      -e '/<attr [^>]*name="android:/s/ format="[^"]*"//' {} +
    find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res+=(-S "$dir/res")
  fi
done
rm -rf "$target/classes/META-INF"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${res[@]}" -J "$gen" -F "$target/resources.ap_"

# Library code reads its ids through its own package's R: each inner class extends the app's.
appR=$gen/com/nordazo/R.java
sed -i 's/public static final class/public static class/' "$appR"
types=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$appR")
for manifest in "$target"/aar-unpacked/*/AndroidManifest.xml; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
  # androidx.lifecycle.viewmodel.ktx.R is committed in src/main/java.
  [ -z "$pkg" ] || [ "$pkg" = androidx.lifecycle.viewmodel.ktx ] && continue
  mkdir -p "$gen/${pkg//.//}"
  {
    echo "package $pkg;"
    echo "public final class R {"
    for type in $types; do echo "    public static class $type extends com.nordazo.R.$type {}"; done
    echo "}"
  } > "$gen/${pkg//.//}/R.java"
done
