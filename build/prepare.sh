#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes on the
# class paths, makes the R classes with Debian's aapt from the app's, the stand-ins' and the
# AARs' res folders, and makes the cloud stand-in's self-signed certificate.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
packages=com.norlebex.core
res=()
for aar in $t/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    # Robolectric's own AARs go on the test class path only.
    case $name in androidx.test.*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$out" -x 'META-INF/*' >/dev/null 2>&1
    done
    [ "$out" = $t/test-classes ] && continue
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r --extra-packages "$packages" -F $t/resources.ap_
if [ ! -f $t/cloud-trust.jks ]; then
    keytool -genkeypair -keystore $t/cloud.jks -storepass cloudstub -keypass cloudstub -alias cloud \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext SAN=dns:localhost,ip:127.0.0.1 >/dev/null 2>&1
    keytool -exportcert -keystore $t/cloud.jks -storepass cloudstub -alias cloud -file $t/cloud.cer >/dev/null 2>&1
    keytool -importcert -noprompt -keystore $t/cloud-trust.jks -storepass cloudstub -alias cloud \
        -file $t/cloud.cer >/dev/null 2>&1
fi
