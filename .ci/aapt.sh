#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes or target/test-classes) and runs
# Debian's aapt on the app's and the AARs' resources, writing R.java and the resource apk.
# Arguments: the ':'-separated lists of main and test AARs written by maven-dependency-plugin.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars="$target/aars"
mkdir -p "$aars" "$target/classes" "$target/test-classes"
res_args=()
packages=()
unpack() { # list-file classes-dir
    local list entry name dir
    [ -s "$1" ] || return 0
    list=$(cat "$1")
    IFS=':' read -ra entries <<< "$list"
    for entry in "${entries[@]}"; do
        [ -n "$entry" ] || continue
        # The test list repeats the main AARs; they are already on the classpath.
        [ "$2" != "$target/classes" ] && [[ ":$(cat "$main_list"):" == *":$entry:"* ]] && continue
        name=$(basename "$entry" .aar)
        dir="$aars/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -qo "$entry" -d "$dir"
            # aapt v1 does not know the <id name="x"/> shorthand.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
        fi
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
        if [ "$2" = "$target/classes" ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
            fi
        fi
    done
}
main_list="$1"
unpack "$1" "$target/classes"
unpack "$2" "$target/test-classes"
mkdir -p "$target/generated-sources/aapt"
extra=$(IFS=':'; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    -J "$target/generated-sources/aapt" \
    --extra-packages "$extra" \
    -F "$target/app-resources.ap_"
