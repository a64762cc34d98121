#!/usr/bin/env python3
"""The manifest that Robolectric reads: src/main/AndroidManifest.xml less the receivers and providers
whose classes are not built yet (build/not-built.txt), and likewise the androidx.startup initializers.
Robolectric creates every receiver and provider of the manifest when it creates the Application (and the
startup provider runs its initializers), so one that is not on the class path would stop every run; they
come back by themselves as their classes join the build.

Usage: built-manifest.py TOP TARGET  (after compile: TARGET/classes holds the app's classes)
Writes TARGET/AndroidManifest.xml and points TARGET/test-classes/com/android/tools/test_config.properties at it.
"""
import os
import re
import sys


def main(top, target):
    text = open(os.path.join(top, "src/main/AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', text).group(1)
    roots = [os.path.join(target, "classes"), os.path.join(top, "libs/target/classes"),
             os.path.join(top, "stubs/target/classes")]

    def built(name):
        if name.startswith("."):
            name = package + name
        path = name.replace(".", "/") + ".class"
        return any(os.path.isfile(os.path.join(r, path)) for r in roots)

    left_out = []

    def keep(m):
        name = re.search(r'android:name="([^"]+)"', m.group(0)).group(1)
        if built(name):
            return m.group(0)
        left_out.append(name)
        return ""

    text = re.sub(r'[ \t]*<(receiver|provider)\b[^>]*?(/>|>.*?</\1>)\n?', keep, text, flags=re.S)
    # androidx.startup runs every initializer named in its provider's meta-data: the same for those
    text = re.sub(r'[ \t]*<meta-data\s+android:name="[^"]+"\s+android:value="androidx.startup"\s*/>\n?', keep, text)
    out = os.path.join(target, "AndroidManifest.xml")
    with open(out, "w", encoding="utf-8") as f:
        f.write(text)
    config = os.path.join(target, "test-classes/com/android/tools/test_config.properties")
    if os.path.isfile(config):
        lines = open(config, encoding="utf-8").read().splitlines()
        lines = ["android_merged_manifest=%s" % os.path.abspath(out) if l.startswith("android_merged_manifest=")
                 else l for l in lines]
        with open(config, "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")
    if left_out:
        print("built-manifest: not built yet, left out of the manifest Robolectric reads: " + ", ".join(left_out))


if __name__ == "__main__":
    main(sys.argv[1], sys.argv[2])
