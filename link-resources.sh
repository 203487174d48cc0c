#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven resolved, puts their classes on the
# class path, and links their res/ with the app's by Debian's aapt into the R classes and the
# resource APK that Robolectric loads.
set -euo pipefail
BASE=$(cd "$(dirname "$0")" && pwd); T=$BASE/target; PKG=com.eldebex.festivalbestwisheshindi
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aars" "$T/generated-sources/r"
mkdir -p "$T/aars" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
RES=(-S "$BASE/src/main/res"); PKGS=""
for scope in main test; do
	dest=$T/classes; [ $scope = test ] && dest=$T/test-classes
	for aar in $(tr ':' ' ' < "$T/aar-files/$scope.txt"); do
		d=$T/aars/$(basename "$aar" .aar); unzip -q -o "$aar" -d "$d"
		for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$dest"; done
		if [ $scope = main ] && [ -d "$d/res" ]; then
			# Debian's aapt reads <id name="x"/> only in its older form.
			find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
			RES+=(-S "$d/res")
			PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
		fi
	done
done
aapt package -f -m --auto-add-overlay --extra-packages "${PKGS#:}" \
	-M "$BASE/src/main/AndroidManifest.xml" -A "$BASE/src/main/assets" "${RES[@]}" \
	-I "$FW" -J "$T/generated-sources/r" -F "$T/resources.apk"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
	"$BASE/src/main/AndroidManifest.xml" "$T/resources.apk" "$PKG" \
	> "$T/test-classes/com/android/tools/test_config.properties"
