#!/usr/bin/env bash
# Generates R.java for the app, for the packages its code imports R from (app, resources,
# app.navigation.directions) and for every library package, and the resource apk that Robolectric
# loads, with Debian's aapt (packages aapt, android-framework-res). Run by the build (pom.xml) after
# <build dir>/cp.txt holds the class path; the build dir is the first argument (target by default).
set -e
t=${1:-target}; gen=$t/generated-sources/r
rm -rf $t/aar $gen; mkdir -p $t/aar $gen
for j in $(tr ':' '\n' < $t/cp.txt); do
  a=${j%.jar}.aar; [ -f "$a" ] || continue; n=$(basename "$a" .aar); mkdir -p $t/aar/$n
  (cd $t/aar/$n && unzip -q -o "$a" 'res/*' AndroidManifest.xml 2>/dev/null || true)
done
# aapt 1 knows no <id> tag and no framework attribute newer than Android 10 (android:lStar)
find $t/aar -name '*.xml' -path '*/values*' -exec sed -i -E 's#(<attr) format="[^"]*" (name="android:)#\1 \2#g; s#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; /<attr name="android:lStar"\s*\/>/d' {} +
S=$(for d in $t/aar/*/res; do [ -d "$d" ] && echo -n " -S $d"; done)
P=$(for m in $t/aar/*/AndroidManifest.xml; do grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $([ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk -J $gen -F $t/res.apk \
  --custom-package com.elrino.gpscamera --extra-packages "app:resources:app.navigation.directions:$P"
