#!/usr/bin/env bash
# Unpacks the AARs that Maven listed in target/aars.txt, puts their classes into target/classes and
# runs Debian's aapt over the app's resources and assets and the AARs' resources: R.java goes to
# target/generated-sources/aapt, the resource apk that Robolectric reads to target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/aar target/classes target/generated-sources/aapt
IFS=: read -ra aars <<< "$(cat target/aars.txt)"
res=()
for aar in "${aars[@]}"; do
    dir=target/aar/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d target/classes; fi
        done
        # aapt v1 knows no aapt2 shorthand <id name="x"/>
        find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
aapt package -f -m --auto-add-overlay \
    --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.drawerlayout:androidx.savedstate:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:com.melnykov.fab:android.support.v7.recyclerview \
    -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -J target/generated-sources/aapt -F target/resources.ap_
