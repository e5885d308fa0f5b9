#!/bin/bash
# Landing: takes every waiting file off build/out-of-build.txt (keeps "left out", R$ copies, keyformat),
# names App in the manifest and declares the activities that come in. Run from the repository root.
set -e
cp build/out-of-build.txt /tmp/oob.before-land
grep -E "^#|left out|second copy|^keyformat/" /tmp/oob.before-land > build/out-of-build.txt
grep -q 'android:name="com.bralenor.App"' src/main/AndroidManifest.xml || sed -i '0,/<application/s//<application\n        android:name="com.bralenor.App"/' src/main/AndroidManifest.xml
for a in $(python3 build/activities.py); do
  sed -i "0,/<\/application>/s##        <activity android:name=\"$a\" />\n    </application>#" src/main/AndroidManifest.xml
done
grep -n "com.bralenor.App\|<activity" src/main/AndroidManifest.xml | tail -25
