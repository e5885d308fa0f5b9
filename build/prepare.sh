#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml). It
#  1. copies src/main/java and stubs/ to target/sources, less the files that build/out-of-build.txt names;
#  2. unpacks each AAR (copied by the dependency plugin to target/aar-files) under target/aars and puts
#     its classes into target/classes,
#     where javac, kotlinc and the tests find them: Maven puts no AAR on a class path;
#  3. runs Debian's aapt over src/main/res and the AARs' res/: com.vallerel.R and each library's R
#     into target/sources, the resource APK into target/resources.ap_;
#  4. writes com/android/tools/test_config.properties, with which Robolectric finds them.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
cd "$root"

# 1. the sources
mkdir -p "$target/sources"
grep -v '^\s*#' build/out-of-build.txt | awk 'NF { print "/" $1 }' > "$target/out-of-build.paths"
rsync -a --delete --delete-excluded --exclude-from="$target/out-of-build.paths" src/main/java/ "$target/sources/"
if [ -d stubs ]; then rsync -a stubs/ "$target/sources/"; fi

# 2. the AARs' classes
mkdir -p "$target/classes"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)"
  stamp="$aar/.extracted"
  [ -e "$stamp" ] && continue
  rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    # Places is built with a newer Kotlin than kotlinc reads; only Java calls it, so its Kotlin module files stay out
    skip=(); case "$(basename "$aar")" in places) skip=(-x 'META-INF/*.kotlin_module') ;; esac
    [ -e "$jar" ] && unzip -qo "$jar" "${skip[@]}" -d "$target/classes"
  done
  touch "$stamp"
done

# 3. aapt: the app's res first, then each library's res (adjusted for aapt 1, which reads API 29's attributes)
libres=()
packages=()
for aar in "$target"/aars/*/; do
  name=$(basename "$aar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] || continue
  out="$target/aar-res/$name"
  if [ ! -d "$out" ]; then
    mkdir -p "$out" && cp -r "$aar/res/." "$out/"
    find "$out" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
    find "$out" -path '*/values*/*.xml' -print0 | xargs -0 perl -0pi -e '
      s{<attr\b[^>]*name="android:[^"]*"[^>]*>}{ (my $t = $&) =~ s/\s+format="[^"]*"//; $t }ge;
      s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
      s{<font name="([^"]*)">([^<]*)</font>}{<item type="font" name="$1">$2</item>}g;
      s{\s*<item name="android:lStar">[^<]*</item>}{}g; s{\s*<attr name="android:lStar"\s*/>}{}g; s{\s+android:lStar="[^"]*"}{}g'
  fi
  libres+=(-S "$out")
done
python3 build/pin_ids.py src/main/java/com/vallerel src/main/res "$target/res-pinned/values/public.xml"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.vallerel | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -S "$target/res-pinned" "${libres[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/sources" -F "$target/resources.ap_" --extra-packages "$extra"
python3 build/restore_attrs.py "$target/sources"

# 4. Robolectric's view of the app
mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.vallerel
android_merged_assets=$root/src/main/assets
PROPS
