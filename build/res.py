#!/usr/bin/env python3
"""Compiles the app's resources with Debian's aapt (v1) for the Maven build.

usage: res.py TOP TARGET
  TOP     the project's checkout (src/main/AndroidManifest.xml, src/main/res, libs/target/aar/*)
  TARGET  the app module's target folder

Writes TARGET/resources.ap_ (the resources apk that Robolectric loads), the app's R class and one
R class per library package (each with only the names of that library's R.txt, numbered as in the
app's R.txt) into TARGET/generated-sources/r, and com/android/tools/test_config.properties into
TARGET/test-classes. The libraries' res do not link unchanged against framework-res.apk (API 29),
so a patched copy of each is linked (BUILD-NOTES.md, "Resources with aapt v1").
"""
import os, re, shutil, subprocess, sys

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
LSTAR = 0x01010647  # android:lStar (API 31), not in framework-res.apk


MACRO = re.compile(r'\s*<macro name="([^"]+)">([^<]*)</macro>')


def patch_res(src, dst):
    """Copies an AAR's res with the changes that aapt v1 against API 29 needs: no -vNN above 29,
    <id> as <item type="id">, no format on android: attrs, no android:lStar, a fraction or plain number
    in <dimen> as an <item>, and each <macro>
    (aapt2 only) replaced by its value where it is used."""
    macros = {}
    for d in os.listdir(src):
        if d.startswith("values"):
            for f in os.listdir(os.path.join(src, d)):
                macros.update(MACRO.findall(open(os.path.join(src, d, f), encoding="utf-8").read()))
    for d in sorted(os.listdir(src)):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) > 29:
            continue
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            s, t = os.path.join(src, d, f), os.path.join(dst, d, f)
            if f.endswith(".xml"):
                x = open(s, encoding="utf-8").read()
                x = MACRO.sub("", x)
                x = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], x)
                if d.startswith("values"):
                    x = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', x)
                    x = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', x)
                    x = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", x)
                    x = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", x)
                    x = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                               r'<item name="\1" type="dimen" format="fraction">\2</item>', x)
                    x = re.sub(r'<dimen name="([^"]+)">([\d.]+)</dimen>',
                               r'<item name="\1" type="dimen" format="float">\2</item>', x)
                open(t, "w", encoding="utf-8").write(x)
            else:
                shutil.copyfile(s, t)


def read_symbols(path):
    """R.txt -> {(type, name): (javatype, value)}, in file order."""
    out = {}
    for line in open(path, encoding="utf-8"):
        parts = line.strip().split(" ", 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def add_lstar(symbols):
    """Puts android:lStar back into styleable ColorStateListItem (androidx.core reads it)."""
    key = ("styleable", "ColorStateListItem")
    if key not in symbols:
        return
    ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", symbols[key][1])]
    if LSTAR in ids:
        return
    names = sorted(((int(v, 0), n) for (t, n), (_, v) in symbols.items()
                    if t == "styleable" and n.startswith("ColorStateListItem_")))
    attrs = {i: n for i, n in names}  # index -> field
    fields = [attrs[i] for i in sorted(attrs)]
    pairs = sorted(list(zip(ids, fields)) + [(LSTAR, "ColorStateListItem_android_lStar")])
    symbols[key] = ("int[]", "{ " + ", ".join("0x%08x" % i for i, _ in pairs) + " }")
    for index, (_, field) in enumerate(pairs):
        symbols[("styleable", field)] = ("int", str(index))


def write_r(package, symbols, out_dir):
    """One R.java for a package: public static final fields by type."""
    types = {}
    for (t, n), (jt, v) in symbols.items():
        types.setdefault(t, []).append((n, jt, v))
    lines = ["package %s;" % package, "", "public final class R {"]
    for t in sorted(types):
        lines.append("  public static final class %s {" % t)
        for n, jt, v in types[t]:
            lines.append("    public static final %s %s = %s;" % (jt, n, v))
        lines.append("  }")
    lines.append("}")
    d = os.path.join(out_dir, *package.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w", encoding="utf-8").write("\n".join(lines) + "\n")


def main(top, target):
    manifest = os.path.join(top, "src/main/AndroidManifest.xml")
    app_res = os.path.join(top, "src/main/res")
    aar_root = os.path.join(top, "libs/target/aar")
    work = os.path.join(target, "aapt")
    shutil.rmtree(work, ignore_errors=True)
    libraries = []  # (package, res dir or None, R.txt)
    for name in sorted(os.listdir(aar_root)) if os.path.isdir(aar_root) else []:
        aar = os.path.join(aar_root, name)
        m = re.search(r'package="([^"]+)"', open(os.path.join(aar, "AndroidManifest.xml"),
                                                   encoding="utf-8").read())
        rtxt = os.path.join(aar, "R.txt")
        has_r = os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0
        res = os.path.join(aar, "res")
        patched = None
        if os.path.isdir(res) and os.listdir(res):
            patched = os.path.join(work, "res", name)
            patch_res(res, patched)
            if has_r:  # ids that a layout names with @id before its @+id
                ids = "".join('<item type="id" name="%s"/>' % n
                              for t, n in read_symbols(rtxt) if t == "id")
                os.makedirs(os.path.join(patched, "values"), exist_ok=True)
                with open(os.path.join(patched, "values", "r_ids.xml"), "w") as f:
                    f.write("<resources>%s</resources>\n" % ids)
        if has_r or patched:
            libraries.append((m.group(1), patched, rtxt if has_r else None))
    gen = os.path.join(target, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "-m", "-M", manifest, "-I", FRAMEWORK,
           "-F", os.path.join(target, "resources.ap_"), "-J", work,
           "--output-text-symbols", work]
    for d in [app_res] + [p for _, p, _ in libraries if p]:
        if os.path.isdir(d):
            cmd += ["-S", d]
    assets = os.path.join(top, "src/main/assets")  # the files the code opens with AssetManager
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    symbols = read_symbols(os.path.join(work, "R.txt"))
    add_lstar(symbols)
    write_r("com.ixberel.media17", symbols, gen)
    for package, _, rtxt in libraries:
        if rtxt and package != "com.ixberel.media17":
            own = {k: symbols[k] for k in read_symbols(rtxt) if k in symbols}
            write_r(package, own, gen)
    config = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\n" % os.path.abspath(manifest))
        f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(target, "resources.ap_")))
        f.write("android_custom_package=com.ixberel.media17\n")


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
