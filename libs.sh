#!/usr/bin/env bash
# Run by the build: packs the app's resources, fetches the AndroidX libraries flat (their POMs don't
# resolve under Maven), unpacks them into target/classes and compiles R classes for their packages.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target/classes
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res \
  -I /usr/share/android-framework-res/framework-res.apk -F target/app.apk
L=target/libs
[ -f $L/done ] && exit 0
mkdir -p $L/r
while read -r g v as; do for a in ${as//,/ }; do
  t=aar; [[ $a == *.jar ]] && t=jar a=${a%.jar}
  d+="<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>
<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
done; done <<'LIST'
androidx.activity 1.9.3 activity,activity-compose
androidx.compose.runtime 1.7.5 runtime-android,runtime-saveable-android
androidx.compose.ui 1.7.5 ui-android,ui-graphics-android,ui-unit-android,ui-geometry-android,ui-text-android
androidx.compose.foundation 1.7.5 foundation-android,foundation-layout-android
androidx.compose.material 1.7.5 material-ripple-android
androidx.compose.material3 1.3.1 material3-android
androidx.lifecycle 2.8.7 lifecycle-runtime-android,lifecycle-runtime-compose-android,lifecycle-viewmodel-android,lifecycle-viewmodel-savedstate,lifecycle-common-jvm.jar
androidx.savedstate 1.2.1 savedstate
androidx.core 1.13.1 core
androidx.customview 1.0.0 customview-poolingcontainer
androidx.arch.core 2.2.0 core-runtime,core-common.jar
androidx.collection 1.4.4 collection-jvm.jar
androidx.test 1.8.0 monitor
org.jetbrains.compose.ui 1.10.0 ui-tooling-preview-desktop.jar
org.jetbrains.kotlinx 1.7.3 kotlinx-coroutines-android.jar,kotlinx-coroutines-core-jvm.jar
LIST
echo "<project><modelVersion>4.0.0</modelVersion><groupId>libs</groupId><artifactId>libs</artifactId>
<version>1</version><dependencies>$d</dependencies></project>" > $L/pom.xml
mvn -q -f $L/pom.xml org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies -DoutputDirectory=.
for f in $L/*.jar; do unzip -oq $f -d target/classes; done
for f in $L/*.aar; do
  unzip -p $f classes.jar > $L/c.jar && unzip -oq $L/c.jar -d target/classes
  p=$(unzip -p $f AndroidManifest.xml | grep -o 'package="[^"]*"' | cut -d'"' -f2)
  mkdir -p $L/r/$p && unzip -p $f R.txt > $L/r/$p/R.txt || true
done
# One id for each type and name, as in an app that merges these libraries; styleables are not read.
awk -v n=$((0x7f7f0001)) '
function end() { if (o) { if (t) print "}" > o; print "}" > o; close(o) } t = "" }
FNR == 1 { end(); o = p = FILENAME; sub(/txt$/, "java", o); sub(/\/R.txt$/, "", p); sub(/.*\//, "", p)
  print "package " p "; public final class R {" > o }
$1 == "int" && $2 != "styleable" { if ($2 != t) { if (t) print "}" > o; t = $2; print "public static final class " t " {" > o }
  k = $2 " " $3; if (!(k in id)) id[k] = n++; print "public static final int " $3 " = " id[k] ";" > o }
END { end() }' $L/r/*/R.txt
javac -nowarn -d target/classes $L/r/*/R.java
touch $L/done
