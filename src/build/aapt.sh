#!/bin/bash
# Build step: makes assets/tea.db from its SQL, packs the manifest, res/ and assets/ with aapt into the
# resource file that Robolectric loads, and checks that aapt's R gives every id the value of R.java.
set -euo pipefail
out=$1; framework=$2
cd "$(dirname "$0")/../.."
rm -rf "$out"
mkdir -p "$out/assets" "$out/r" "$out/config/com/android/tools"
cp -r src/main/assets/. "$out/assets/"
sqlite3 "$out/assets/tea.db" < src/main/sql/tea.sql
aapt package -f -m -0 '' -J "$out/r" -M src/main/AndroidManifest.xml -S src/main/res -A "$out/assets" \
	-I "$framework" -F "$out/resources.ap_"
ids() { tr -d ' \t\r\n' < "$1" | grep -oE 'int(\[\])?[A-Za-z_]+=[^;]*;' | sort; }
diff <(ids src/main/java/com/weldera/android/tea/R.java) <(ids "$out/r/com/weldera/android/tea/R.java")
cat > "$out/config/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$out/assets
android_custom_package=com.weldera.android.tea
END
