#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (Maven puts no AAR on a class path) and compiles the app's
# resources with Debian's aapt into R classes and a resource apk that Robolectric loads.
# Run by Maven in generate-sources, after maven-dependency-plugin wrote target/aars-*.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

IFS=: read -r -a main_aars <<< "$(cat "$target/aars-main.txt")"
IFS=: read -r -a all_aars <<< "$(cat "$target/aars-all.txt")"

res_args=()
packages=()
for aar in "${all_aars[@]}"; do
    [ -n "$aar" ] || continue
    # two AARs share the name runtime-1.1.1.aar: the folder carries the group's path too
    dir="$target/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)"
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        touch "$dir/.done"
    fi
    out="$target/test-classes"
    for m in "${main_aars[@]}"; do [ "$m" = "$aar" ] && out="$target/classes"; done
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        # support-v4's classes.jar holds only META-INF: unzip then finds nothing (exit 11)
        [ -f "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]; }
    done
    [ "$out" = "$target/classes" ] || continue
    if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
