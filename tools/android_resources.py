#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources): does for the AARs what the
Android Gradle plugin would.

- puts each AAR's classes.jar (and libs/*.jar) into target/classes, or target/test-classes for
  the test AARs, since Maven puts no AAR on a class path;
- compiles src/main/res with the libraries' res into target/resources.apk with Debian's aapt,
  against Debian's framework-res.apk (API 29), after rewriting the few library resources that
  aapt can't read (aapt2-only syntax, or attributes of frameworks newer than API 29);
- writes the libraries' R classes to target/generated-sources/aapt (the app's R.java and
  androidx/recyclerview/R.java are checked in and kept);
- writes com/android/tools/test_config.properties, which tells Robolectric where the manifest
  and the resource apk are.

Usage: android_resources.py TARGET_DIR
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
CHECKED_IN_R = ['com/brilalor/maintenance/R.java', 'androidx/recyclerview/R.java']


def unpack(aar, into, classes_dir):
    with zipfile.ZipFile(aar) as z:
        z.extractall(into)
    jars = [os.path.join(into, 'classes.jar')]
    libs = os.path.join(into, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/')])


def qualifier_too_new(folder):
    m = re.search(r'-v(\d+)$', folder)
    return m is not None and int(m.group(1)) >= 30


def rewrite_res(src, dst, macros):
    """Copies one library's res folder, rewritten for aapt; collects <macro> values into macros."""
    for folder in sorted(os.listdir(src)):
        if qualifier_too_new(folder):
            continue
        os.makedirs(os.path.join(dst, folder))
        for name in os.listdir(os.path.join(src, folder)):
            source = os.path.join(src, folder, name)
            target = os.path.join(dst, folder, name)
            if not name.endswith('.xml'):
                shutil.copyfile(source, target)
                continue
            with open(source, encoding='utf-8') as f:
                text = f.read()
            if folder.startswith('values'):
                for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[m.group(1)] = m.group(2)
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)
                text = re.sub(r'<attr format="[^"]*" (name="android:translation[XYZ]")', r'<attr \1', text)
                text = re.sub(r'<dimen name="([^"]+)">(\d+%)</dimen>',
                              r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            with open(target, 'w', encoding='utf-8') as f:
                f.write(text)


def expand_macros(root, macros):
    def value(name, depth=0):
        v = macros[name]
        m = re.fullmatch(r'@macro/(.+)', v.strip())
        return value(m.group(1), depth + 1) if m and depth < 10 else v

    for folder, _, files in os.walk(root):
        for name in files:
            if not name.endswith('.xml'):
                continue
            path = os.path.join(folder, name)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            if '@macro/' in text:
                text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: value(m.group(1)), text)
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(text)


def main():
    target = os.path.abspath(sys.argv[1])
    base = os.path.dirname(target)
    manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
    work = os.path.join(target, 'aar-unpacked')
    gen = os.path.join(target, 'generated-sources/aapt')
    for d in (work, gen):
        shutil.rmtree(d, ignore_errors=True)

    res_dirs, packages, macros = [], [], {}
    for scope, classes in (('main', 'classes'), ('test', 'test-classes')):
        folder = os.path.join(target, 'aar', scope)
        for aar in sorted(os.listdir(folder)) if os.path.isdir(folder) else []:
            into = os.path.join(work, scope, aar[:-len('.aar')])
            unpack(os.path.join(folder, aar), into, os.path.join(target, classes))
            if scope != 'main':
                continue
            r_txt = os.path.join(into, 'R.txt')
            if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
                with open(os.path.join(into, 'AndroidManifest.xml'), encoding='utf-8') as f:
                    packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
            if os.path.isdir(os.path.join(into, 'res')):
                rewritten = os.path.join(into, 'res-aapt')
                rewrite_res(os.path.join(into, 'res'), rewritten, macros)
                res_dirs.append(rewritten)
    for d in res_dirs:
        expand_macros(d, macros)

    os.makedirs(gen)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-M', manifest, '-I', FRAMEWORK_RES, '-S', os.path.join(base, 'src/main/res')]
    for d in res_dirs:
        command += ['-S', d]
    command += ['--extra-packages', ':'.join(packages), '-J', gen,
                '-F', os.path.join(target, 'resources.apk')]
    subprocess.run(command, check=True)
    for path in CHECKED_IN_R:
        os.remove(os.path.join(gen, path))
    # core reads ColorStateListItem_android_lStar on API 31+, an attribute that API 29's table lacks
    # and that rewrite_res drops: its slot is the one of core's own lStar attribute.
    for folder, _, files in os.walk(gen):
        for name in files:
            path = os.path.join(folder, name)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            text, found = re.subn(r'(public static final int ColorStateListItem_lStar\s*=\s*\d+;)',
                                  r'\1\n        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;', text)
            if found:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(text)

    config = os.path.join(target, 'classes/com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w', encoding='utf-8') as f:
        f.write(f'android_merged_manifest={manifest}\n'
                f'android_resource_apk={os.path.join(target, "resources.apk")}\n')


if __name__ == '__main__':
    main()
