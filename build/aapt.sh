#!/bin/sh
# Compiles src/main/res and the manifest with aapt into TARGET/app.ap_ (loaded by Robolectric)
# and generates R under TARGET/generated-sources/aapt/r. The ids that the kept R files hold
# are pinned: a first pass lists the resources that exist, a public.xml pins each of them to
# its kept value, a second pass builds with it, and a last check compares the generated R.
# Compile-scope AARs are unpacked first: their classes go to the class path, their res to aapt.
set -e
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
J=$B/src/main/java
KEPT="$J/com/obveria/oto/R.java $J/com/nostra13/example/universalimageloader/R.java $J/com/fenrilio/asmack/R.java"
PKGS=com.nostra13.example.universalimageloader:com.fenrilio.asmack
RES="-S $B/src/main/res"
ASSETS=""
[ -d "$B/src/main/assets" ] && ASSETS="-A $B/src/main/assets"

for scope in compile test; do
    for a in "$T"/aar/$scope/*.aar; do
        [ -f "$a" ] || continue
        d=$T/aar/$(basename "$a" .aar)
        rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$a")
        out=$T/classes
        [ $scope = test ] && out=$T/test-classes
        mkdir -p "$out"
        [ -f "$d/classes.jar" ] && (cd "$out" && jar xf "$d/classes.jar")
        if [ $scope = compile ]; then
            [ -d "$d/res" ] && RES="$RES -S $d/res"
            PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
        fi
    done
done

# pass 1: which resources exist
aapt package -f --auto-add-overlay -I $FW -M "$B/src/main/AndroidManifest.xml" $RES $ASSETS -F "$T/pass1.ap_"
aapt dump resources "$T/pass1.ap_" \
    | sed -n 's/.*spec resource 0x[0-9a-f]* [^:]*:\([^/]*\)\/\([^:]*\):.*/\1 \2/p' > "$T/defined.txt"

# the kept entries: "type name 0xid", one a line
awk '
function num(s,   i, n, c) {
    if (s !~ /^0x/) return s + 0
    n = 0
    for (i = 3; i <= length(s); i++) { c = index("0123456789abcdef", tolower(substr(s, i, 1))) - 1; n = n * 16 + c }
    return n
}
/static final class/ { type = $0; sub(/.*class[ \t]+/, "", type); sub(/[ \t{].*/, "", type) }
/static final int [A-Za-z0-9_]+[ \t]*=/ && type != "styleable" {
    line = $0; sub(/.*int[ \t]+/, "", line); name = line; sub(/[ \t]*=.*/, "", name)
    val = line; sub(/.*=[ \t]*/, "", val); sub(/[ \t]*;.*/, "", val)
    printf "%s %s 0x%08x\n", type, name, num(val)
}' $KEPT > "$T/kept.txt"
# SplashActivity shows "drawable://2130838208": the welcome image keeps that id
echo "drawable welcome 0x7f0202c0" >> "$T/kept.txt"

mkdir -p "$T/pins/values"
awk '
FNR == NR { key = $2; gsub(/\./, "_", key); real[$1 " " key] = $2; next }
($1 " " $2) in real && !seen[$1 " " $2]++ {
    if ($1 == "id") ids = ids "    <item type=\"id\" name=\"" $2 "\"/>\n"
    pub = pub "    <public type=\"" $1 "\" name=\"" real[$1 " " $2] "\" id=\"" $3 "\"/>\n"
    print $1, $2, $3 > PINNED
}
END { printf "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s%s</resources>\n", ids, pub }
' PINNED="$T/pinned.txt" "$T/defined.txt" "$T/kept.txt" > "$T/pins/values/public.xml"
touch "$T/pinned.txt"

# pass 2: the real build, with the pins
rm -rf "$T/generated-sources/aapt/r" && mkdir -p "$T/generated-sources/aapt/r"
aapt package -f --auto-add-overlay -I $FW -M "$B/src/main/AndroidManifest.xml" -S "$T/pins" $RES $ASSETS \
    -m -J "$T/generated-sources/aapt/r" --extra-packages "$PKGS" -F "$T/app.ap_"

# every pin must stand in the generated R
awk '
FNR == NR { want[$1 " " $2] = $3; next }
/static final class/ { type = $0; sub(/.*class[ \t]+/, "", type); sub(/[ \t{].*/, "", type) }
/static final int [A-Za-z0-9_]+=/ {
    line = $0; sub(/.*int[ \t]+/, "", line); split(line, kv, /[=;]/)
    k = type " " kv[1]
    if (k in want) { if (tolower(kv[2]) != want[k]) { print "aapt.sh: " k " is " kv[2] ", pinned " want[k]; bad = 1 }; delete want[k] }
}
END { for (k in want) { print "aapt.sh: " k " missing"; bad = 1 }; exit bad }
' "$T/pinned.txt" "$T/generated-sources/aapt/r/com/obveria/oto/R.java"
