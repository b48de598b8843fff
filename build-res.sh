#!/bin/bash
# Android side of the Maven build; run by exec-maven-plugin at generate-sources, cwd = project dir.
# In:  target/aars/{main,test}/*.aar (copied there by maven-dependency-plugin), src/main/res,
#      src/main/AndroidManifest.xml, the hand-written R.java; $1 = the class path of jetifier-processor.
# Out: AAR classes in target/classes (test scope: target/test-classes); target/app.ap_, the
#      resources APK Robolectric loads; R classes of the AAR packages compiled into target/classes.
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
RJAVA=src/main/java/com/mirenor/mobile/R.java
T=target; W=$T/android
JBIN=${JAVA_HOME:+$JAVA_HOME/bin/}
mkdir -p $W/aar $W/pub/values $T/classes $T/test-classes

# 1. Unpack each AAR once; its jars go to the class output of its scope.
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $T/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar); d=$W/aar/$n; mark=$out/.aar-$n
    [ "$mark" -nt "$aar" ] && continue
    rm -rf "$d"; unzip -qo "$aar" -d "$d"
    # SmartRefreshLayout's AARs are built against the old support library: jetified first, as
    # Android builds do
    if [[ $n == refresh-* ]]; then
      ${JBIN}java -cp "$1" Jetify.java "$aar" $W/jetified.aar
      rm -rf "$d"; unzip -qo $W/jetified.aar -d "$d"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    # aapt 1 does not know aapt2's <id name="x"/> tag
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # nor a format on an android: attr inside a styleable (constraintlayout), nor an @id
    # that a later @+id declares (pictureselector's layouts)
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    [ -d "$d/res" ] && find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    touch "$mark"
  done
done

# 2. framework-res.apk is API 29; AARs name newer android: attrs (core's android:lStar, API 31).
#    Declare them, with their real ids (android.R$attr in android-all), in a tiny 2nd 'android' package.
if [ ! -f $W/fw-ext.apk ]; then
  mkdir -p $W/fw-ext/res/values
  echo '<manifest package="android"/>' > $W/fw-ext/AndroidManifest.xml
  echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
    > $W/fw-ext/res/values/attrs.xml
  aapt package -f -x -M $W/fw-ext/AndroidManifest.xml -S $W/fw-ext/res -F $W/fw-ext.apk
fi

RES="-S src/main/res"                      # first -S wins; the AARs' res are overlays
for d in $W/aar/*/res; do [ -d "$d" ] && RES="$RES -S $d"; done
PKGS=$(for d in $W/aar/*; do                # packages of the AARs that have resources
  if [ -s $d/R.txt ] || { [ ! -e $d/R.txt ] && [ -d $d/res ]; }; then
    sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml; fi; done | sort -u | paste -sd:)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)
aapt_package() {
  aapt package -f --auto-add-overlay -M $MANIFEST -I $FW -I $W/fw-ext.apk "$@" $RES \
    2> >(grep -v 'ResourceType W' >&2)      # noise from the 2nd 'android' package
}

# 3. Pass 1 (no public.xml) says which names are defined; pin each of them that R.java lists.
#    aapt 1 aborts unless attr is type 0x01, so attr and the type R.java puts at 0x01 trade type
#    ids here, and SwapTypeIds.java trades them back in the built APK.
aapt_package -F $W/pass1.ap_
aapt dump resources $W/pass1.ap_ \
  | sed -n 's/^ *spec resource 0x[0-9a-f]* [^:]*:\([a-z]*\)\/\(.*\): flags.*/\1 \2/p' > $W/defined.txt
awk -v attrfile=$W/attr-type '
  function num(s,  i, n) {                                   # mawk has no strtonum
    if (s !~ /^0[xX]/) return s + 0
    s = tolower(substr(s, 3)); n = 0
    for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1
    return n
  }
  FILENAME == ARGV[1] { k = $2; gsub(/\./, "_", k); def[$1 " " k] = $2; next }   # "type name"
  /class +[a-z]+ *\{/ { type = $0; sub(/.*class +/, "", type); sub(/[^a-z].*/, "", type) }
  /static +(final +)?int +[A-Za-z0-9_]+ *= *[0-9]/ {                              # R.java field
    s = $0; sub(/.*static +(final +)?int +/, "", s)    # not /.*int +/: a name may end in "hint"
    name = s; sub(/[^A-Za-z0-9_].*/, "", name)
    v = s; sub(/^[^=]*= */, "", v); sub(/[^0-9a-fA-FxX].*/, "", v); v = num(v)
    if (type == "attr") attr = int(v / 65536) % 256
    if ((type " " name) in def) { n++; T[n] = type; N[n] = def[type " " name]; V[n] = v }
  }
  END {
    print "<resources>"
    for (i = 1; i <= n; i++) {
      v = V[i]; t = int(v / 65536) % 256
      if (attr > 1 && t == attr) v -= (attr - 1) * 65536
      else if (attr > 1 && t == 1) v += (attr - 1) * 65536
      printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", T[i], N[i], v
      if (T[i] == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", N[i]   # @+id is seen too late
    }
    print "</resources>"
    print attr + 0 > attrfile
  }' $W/defined.txt $RJAVA > $W/pub/values/public.xml
A=$(cat $W/attr-type)

# 4. Pass 2: the APK for Robolectric, and R.java for every AAR package (the app's own is dropped).
rm -rf $W/r-new; mkdir -p $W/r-new
aapt_package -S $W/pub -F $W/aapt.ap_ -m -J $W/r-new --extra-packages "$PKGS"
rm -f $W/r-new/${APP_PKG//./\/}/R.java
if [ "$A" -gt 1 ]; then
  ${JBIN}java SwapTypeIds.java $W/aapt.ap_ $T/app.ap_ 1 "$A"
  X=$(printf %02x "$A")
  find $W/r-new -name R.java -exec sed -i -E \
    "s/0x7f01([0-9a-f]{4})/0x7fQQ\1/g; s/0x7f$X([0-9a-f]{4})/0x7f01\1/g; s/0x7fQQ/0x7f$X/g" {} +
else
  cp $W/aapt.ap_ $T/app.ap_
fi
if ! diff -rq $W/r-new $W/r-src >/dev/null 2>&1; then
  rm -rf $W/r-src; mv $W/r-new $W/r-src
  ${JBIN}javac -nowarn -encoding UTF-8 --release 17 -d $T/classes $(find $W/r-src -name R.java)
fi
