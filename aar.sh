#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, makes R and the resource package with Debian's
# aapt, and packs the AARs' classes and the compiled R classes into target/aar.jar.
set -e
cd target
rm -rf aar-x classes-aar gen
mkdir aar-x gen
res= pkgs=
for a in aar/*.aar; do
  d=aar-x/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes-aar
  [ -d $d/res ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk -J gen -F app.ap_
javac -nowarn -d classes-aar $(find gen -name R.java)
jar cf aar.jar -C classes-aar .
