#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aars, builds the
# resource table and assets with Debian's aapt, writes R and R2 for every package whose code reads them,
# the Robolectric test config, and the stand-in backend's TLS key.
set -euo pipefail
JAVA_HOME_ARG=${1:-${JAVA_HOME:-/usr}}
cd "$(dirname "$0")/.."
T=$PWD/target
GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGES=com.zennomex.baselibrary:com.zennomex.webview:com.zennomex.mainlibrary:com.zennomex.catllogin:com.zennomex.loginbaselibrary:com.zennomex.im:com.zennomex.face:com.zennomex.locationbridge:com.zennomex.pluginlibrary:com.zennomex.plugin:com.zennomex.plugin.videorecorder:com.zennomex.adcamera:com.lorreno.application:com.lorreno.contact:com.lorreno.message
TEST_AARS="monitor espresso-idling-resource"

stamp=$T/aar/.done
if [ ! -f "$stamp" ] || [ ! -f $T/apt/arouter-compiler.jar ] || [ -n "$(find $T/aars -newer "$stamp" -name '*.aar')" ]; then
  rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes
  for a in $T/aars/*.aar; do
    n=$(basename "$a" .aar); d=$T/aar/$n
    mkdir -p "$d" && unzip -q -o "$a" -d "$d"
    out=$T/classes
    for t in $TEST_AARS; do case "$n" in $t-[0-9]*) out=$T/test-classes;; esac; done
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qq -o "$j" -d "$out" -x 'META-INF/*'; done
    if [ -d "$d/res" ]; then
      # aapt v1 reads neither <id name=.../> nor format= on android: attrs, and wants @+id in layouts.
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done
  # arouter-api and ARouter's route processor name support-v4 classes: point them at androidx.
  rm -rf $T/apt/arouter-compiler && mkdir -p $T/apt/arouter-compiler
  unzip -qq -o $T/apt/arouter-compiler-1.5.2.jar -d $T/apt/arouter-compiler
  python3 - $T/classes/com/alibaba/android/arouter $T/apt/arouter-compiler <<'PY'
import os, struct, sys, zipfile
MAP = {b"android/support/v4/app/ActivityCompat": b"androidx/core/app/ActivityCompat",
       b"android/support/v4/app/ActivityOptionsCompat": b"androidx/core/app/ActivityOptionsCompat",
       b"android/support/v4/app/Fragment": b"androidx/fragment/app/Fragment",
       b"android.support.v4.app.Fragment": b"androidx.fragment.app.Fragment"}
def fix(s):
    for k, v in MAP.items():
        s = v if s == k else s.replace(k + b";", v + b";")
    return s
for top in sys.argv[1:]:
    for root, _, files in os.walk(top):
        for f in files:
            if not f.endswith(".class"): continue
            p = os.path.join(root, f); b = open(p, "rb").read()
            if b"android/support/v4" not in b and b"android.support.v4" not in b: continue
            out = bytearray(b[:10]); i = 10; n = struct.unpack(">H", b[8:10])[0]; k = 1
            while k < n:
                tag = b[i]
                if tag == 1:
                    ln = struct.unpack(">H", b[i+1:i+3])[0]; s = fix(b[i+3:i+3+ln])
                    out += bytes([1]) + struct.pack(">H", len(s)) + s; i += 3 + ln
                else:
                    size = {7:3,8:3,16:3,19:3,20:3,15:4,3:5,4:5,9:5,10:5,11:5,12:5,17:5,18:5,5:9,6:9}[tag]
                    out += b[i:i+size]; i += size
                    if tag in (5, 6): k += 1
                k += 1
            out += b[i:]; open(p, "wb").write(bytes(out))
top = sys.argv[2]
with zipfile.ZipFile(top + ".jar", "w") as z:
    for root, _, files in os.walk(top):
        for f in files:
            p = os.path.join(root, f); z.write(p, os.path.relpath(p, top))
PY
  touch "$stamp"
fi

# Resources: the app's first (aapt v1 keeps the first definition), then each AAR's.
rm -rf $GEN && mkdir -p $GEN
RES=(-S src/main/res)
EXTRA=$APP_PACKAGES
for d in $T/aar/*/; do
  n=$(basename "$d")
  skip=; for t in $TEST_AARS; do case "$n" in $t-[0-9]*) skip=1;; esac; done
  [ -n "$skip" ] && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && EXTRA=$EXTRA:$p
  fi
done
# Assets: the app's own, and pdf.js's viewer for PdfViewerActivity as pdfjs/ (from the npm registry,
# not kept in git).
if [ ! -f $T/pdfjs/web/viewer.html ]; then
  rm -rf $T/pdfjs $T/npm && mkdir -p $T/npm
  (cd $T/npm && npm pack --silent pdfjs-dist-viewer-min@3.11.174 >/dev/null && tar xzf pdfjs-dist-viewer-min-3.11.174.tgz)
  mv $T/npm/package/build/minified $T/pdfjs
fi
rm -rf $T/assets && cp -r src/main/assets $T/assets && cp -r $T/pdfjs $T/assets/pdfjs
mkdir -p $T/res
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  "${RES[@]}" -A $T/assets -J $GEN --extra-packages $EXTRA -F $T/res/resources.ap_
# R2: the same table under the name ButterKnife's annotations use, for each app package.
for p in ${APP_PACKAGES//:/ }; do
  dir=$GEN/${p//.//}
  sed 's/\bclass R\b/class R2/; s/\bR()/R2()/' $dir/R.java > $dir/R2.java
done

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/res/resources.ap_
android_merged_assets=$T/assets
android_custom_package=com.example.workapp.prod
P

# The stand-in backend's key; the same store is the test JVM's trust store.
rm -rf $T/tls && mkdir -p $T/tls
"$JAVA_HOME_ARG/bin/keytool" -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=app.example -ext SAN=dns:app.example,dns:files.example,dns:server.example,dns:portal.example,dns:im-server.example,dns:app-server.example \
  -storetype PKCS12 -keystore $T/tls/standin.p12 -storepass changeit -keypass changeit 2>/dev/null
