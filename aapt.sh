#!/bin/bash
# Runs in generate-sources: unpack the aars listed in target/aars.txt (classes -> target/classes, res -> target/res/<aar>),
# make library res digestible for aapt v1 + API 29 framework-res, build target/app.ap_ and R classes in target/r.
set -e
T=target; P=ch/coop/android/app/shoppinglist
rm -rf $T/classes $T/res $T/r $T/x; mkdir -p $T/res $T/r $T/x $T/classes   # no stale library classes
cp -r src/main/res $T/res/0app
for f in $(tr : ' ' < $T/aars.txt); do   # aar files in the local repo (dependency:build-classpath)
  n=$(basename $f .aar); unzip -qo $f -d $T/x/$n
  for j in $T/x/$n/classes.jar $T/x/$n/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  [ -d $T/x/$n/res ] && mv $T/x/$n/res $T/res/$n && S="$S -S $T/res/$n"   # overlay order = Maven dependency order
done
cd $T/res
rm -rf */*-v3[0-9]*                         # API 30+ qualified res use attrs/colors API 29 lacks
if [ -d 0app/navigation ]; then mkdir -p 0app/xml; mv 0app/navigation/* 0app/xml/; rmdir 0app/navigation; fi  # no navigation type in aapt v1
sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\([<"]\\)|\2\\1|g#p' */values/values.xml > ../macros.sed
grep -rl '@macro/' . | xargs -r sed -i -f ../macros.sed       # inline aapt2 <macro>s
find . -name '*.xml' | xargs sed -i -e '/<macro /d' -e 's#@navigation/#@xml/#g' \
  -e 's#<id name=#<item type="id" name=#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
  -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#' \
  -e 's#<attr name="android:lStar"/>#<attr name="android_lStar" format="float"/>#'
find . -name '*.xml' -not -path '*/values*' | xargs sed -i 's#"@id/#"@+id/#g'   # aapt v1: no forward @id refs
cd ../..
sed -E 's/ android:(dataExtractionRules|enableOnBackInvokedCallback|localeConfig)="[^"]*"//' src/main/AndroidManifest.xml > $T/AndroidManifest.xml  # API 31+ attrs
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S $T/res/0app $S -A src/main/assets -J $T/r -F $T/app.ap_
# app R: drop javadoc, make inner classes extendable, alias R.navigation to R.xml; each library R extends the app R
R=$T/r/$P/R.java
N='s/^}$/public static class navigation extends xml {}\n}/'; grep -q 'class xml ' $R || N='s/x/x/'
awk '/^[ \t]*\/\*\*/{c=1} !c{print} c&&/\*\//{c=0}' $R | sed -e 's/public static final class/public static class/' \
  -e "$N" > $R.tmp && mv $R.tmp $R
C=$(sed -n 's/.*public static class \([a-z]*\) {.*/\1/p' $R)
for p in $(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/x/*/AndroidManifest.xml | sort -u); do
  mkdir -p $T/r/${p//.//}
  { echo "package $p; public final class R {"; for c in $C; do echo "public static final class $c extends ${P//\//.}.R.$c {}"; done; echo "}"; } > $T/r/${p//.//}/R.java
done
# the sources: src/main/java (and stubs/) less the files named in excluded-sources.txt (paths under src/main/java)
rm -rf $T/src; mkdir -p $T/src
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort \
  | grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' ../../../excluded-sources.txt) \
  | xargs -r cp --parents -t ../../../$T/src)
cp -r stubs/. $T/src/   # the stand-ins for outside code that no registry serves
