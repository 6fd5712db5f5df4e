#!/usr/bin/env bash
# The Android steps of the Maven build (called by exec-maven-plugin from pom.xml).
#   main (generate-sources):
#     - unpacks every AAR that maven-dependency-plugin copied to target/aar-files into
#       target/aars/<group.artifact-version>/ and rewrites the aapt2-only forms in its res/;
#     - puts each AAR's classes.jar (and libs/*.jar) into target/classes, which is on the
#       class path of kotlinc, javac, surefire and exec alike;
#     - builds target/native/libNAME.so from every src/main/native/NAME.c with gcc;
#     - links src/main/res and every AAR's res/ with Debian's aapt (aapt1) against Debian's
#       framework-res.apk (API 29) into target/aapt/resources.ap_ (read by Robolectric via
#       src/test/resources/com/android/tools/test_config.properties), writes the app's R.java
#       and a small R.java for every AAR package into target/generated-sources/r.
#   test (generate-test-sources): test-scope AARs (androidx.test:monitor, ...) into target/test-classes.
#   usage: tools/android-prep.sh main|test <basedir> <build dir>
# Needs: unzip, perl, gcc (on the image), aapt and android-framework-res (apt-get install).
set -euo pipefail
mode=$1; base=$2; build=$3
framework=/usr/share/android-framework-res/framework-res.apk

# AAR res/ is written for aapt2; Debian's aapt is aapt1. Rewrite the few aapt2-only forms:
#   <id name="x"/>                      -> <item type="id" name="x"/>
#   <attr format="f" name="android:x"/>  -> <attr name="android:x"/>  (inside declare-styleable)
fix_res() {
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i \
    -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
    -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
    -e 's|<attr name="\(android:[^"]*\)" format="[^"]*"|<attr name="\1"|g'
}

unpack() { # $1 dir of .aar files, $2 where to unpack each, $3 classes dir
  local files=$1 aars=$2 classes=$3 f d
  mkdir -p "$aars" "$classes"
  [ -d "$files" ] || return 0
  for f in "$files"/*.aar; do
    [ -e "$f" ] || continue
    d=$aars/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
      fix_res "$d"; touch "$d"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$classes"; fi
    done
  done
}

if [ "$mode" = test ]; then
  unpack "$build/aar-files-test" "$build/aars-test" "$build/test-classes"
  exit 0
fi

unpack "$build/aar-files" "$build/aars" "$build/classes"
# stubs/<name>/ folders hold their sources by package; kotlinc and javac read them merged into one
# source root, target/src-stubs.
rm -rf "$build/src-stubs"; mkdir -p "$build/src-stubs"
for d in "$base"/stubs/*/; do
  (cd "$d" && find . -name '*.java' -exec cp --parents {} "$build/src-stubs/" \;)
done
# A class that stubs/ writes anew in a library's package (the forked Volley JsonObjectRequest) must
# not come from the library: drop the library's copy, so javac's own is the one on the class path.
for j in "$build"/aars/*/classes.jar; do unzip -Z1 "$j"; done | sort -u > "$build/aar-classes.txt"
find "$base/stubs" -name '*.java' | while IFS= read -r f; do
  rel=$(sed -n 's/^package \([a-z0-9_.]*\);.*/\1/p' "$f" | head -n1 | tr . /)/$(basename "$f" .java)
  if grep -qx "$rel.class" "$build/aar-classes.txt"; then rm -f "$build/classes/$rel.class" "$build/classes/$rel"'$'*.class; fi
done

# Native stand-ins: every src/main/native/NAME.c becomes target/native/libNAME.so, built by the
# machine's gcc for its own architecture (uname -m: x86_64 or aarch64). Surefire puts
# target/native on java.library.path, so System.loadLibrary("NAME") finds it.
mkdir -p "$build/native"
for c in "$base"/src/main/native/*.c; do
  [ -e "$c" ] || continue
  so=$build/native/lib$(basename "$c" .c).so
  if [ ! -f "$so" ] || [ "$c" -nt "$so" ]; then
    gcc -shared -fPIC -O2 -o "$so" "$c"
  fi
done

command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }
out=$build/aapt; gen=$build/generated-sources/r
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen"

resargs=(-S "$base/src/main/res")
pkgs=()
while IFS= read -r manifest; do           # sorted: same order, so same ids, everywhere
  dir=$(dirname "$manifest")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  # The old support library (com.android.support, android.arch) is here for its classes alone,
  # which Glide 3 looks for at run time; its resources repeat androidx's and are not linked.
  case $(basename "$dir") in com.android.support.*|android.arch.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resargs+=(-S "$dir/res"); fi
done < <(find "$build/aars" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | LC_ALL=C sort)
# aapt1 wants an id to exist before a layout refers to it with @id/x (aapt2 does not):
# declare every @+id of every res dir as an id resource up front.
mkdir -p "$out/ids-res/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i = 1; i < ${#resargs[@]}; i += 2)); do
    grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${resargs[$i]}" --include='*.xml' || true
  done | sed 's|@+id/||' | LC_ALL=C sort -u | sed 's|.*|  <item type="id" name="&"/>|'
  echo '</resources>'; } > "$out/ids-res/values/ids.xml"
resargs+=(-S "$out/ids-res")

extra=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)

cp "$base/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -n1)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
set -x
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" \
  "${resargs[@]}" \
  "${assets[@]}" \
  -I "$framework" \
  -J "$gen" \
  -F "$out/resources.ap_"
set +x

# One real R: the app's. aapt's javadoc is dropped (it is most of the 2 MB) and its nested
# classes are made non-final, so that every library package gets a tiny R whose nested
# classes extend the app's: library bytecode reads androidx.core.R$styleable.X, which the JVM
# resolves through the superclass (static fields are inherited for resolution), and all
# packages share one id space as they do in an APK.
app_r=$gen/${app_pkg//.//}/R.java
perl -0777 -i -pe 's{/\*.*?\*/}{}gs; s{^\s*\n}{}mg; s{public static final class (\w+) \{}{public static class $1 \{}g' "$app_r"
nested=$(sed -n 's/^ *public static class \([A-Za-z_]*\) {$/\1/p' "$app_r")
for pkg in ${extra//:/ }; do
  [ "$pkg" = "$app_pkg" ] && continue
  dir=$gen/${pkg//.//}; mkdir -p "$dir"
  { echo "package $pkg;"
    echo "/** Stands for the library's R: every field is inherited from $app_pkg.R. */"
    echo "public final class R {"
    echo "    private R() {}"
    for n in $nested; do echo "    public static final class $n extends $app_pkg.R.$n { private $n() {} }"; done
    echo "}"; } > "$dir/R.java"
done
