#!/usr/bin/env python3
# Android resource step run by Maven (generate-sources): unzips the AARs, stages their resources for aapt v1, merges the manifests, runs aapt (R.java, resources.ap_), writes each library's R and Robolectric's test_config.properties.
import glob, os, re, shutil, subprocess, zipfile
import xml.etree.ElementTree as ET

PKG = 'com.Dorvatec.Punjabikeyboard.inputmethod'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
T = os.path.abspath('target')
A = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
R_DIR, STAGE = T + '/generated-sources/r', T + '/res-staged'
ET.register_namespace('android', A)
ET.register_namespace('tools', TOOLS)


def unzip_aar(aar, classes_dir):
    out = T + '/aars/' + os.path.basename(aar)[:-4]
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [out + '/classes.jar'] + glob.glob(out + '/libs/*.jar'):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir, [n for n in z.namelist() if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
    return out


def stage(res, dest):
    """Copies a res folder, rewritten to what aapt v1 reads."""
    for d in sorted(os.listdir(res)):
        v = re.search(r'-v(\d+)', d)
        if v and int(v.group(1)) >= 30:
            continue
        target = os.path.join(dest, 'xml' if d == 'navigation' else d)
        os.makedirs(target, exist_ok=True)
        for f in os.listdir(os.path.join(res, d)):
            src, dst = os.path.join(res, d, f), os.path.join(target, f)
            if not f.endswith('.xml'):
                shutil.copyfile(src, dst)
                continue
            with open(src, encoding='utf-8') as fh:
                text = fh.read().replace('@navigation/', '@xml/')
            if d.startswith('values'):
                text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
                text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:)', r'<attr \1', text)
                text = re.sub(r'(<attr\s+name="android:[^"]*")\s+format="[^"]*"', r'\1', text)
            if d.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            with open(dst, 'w', encoding='utf-8') as fh:
                fh.write(text)


def merge_manifests(libs):
    tree = ET.parse('src/main/AndroidManifest.xml')
    root, app = tree.getroot(), tree.getroot().find('application')
    named = {e.get('{%s}name' % A): e for e in root.iter()}
    for lib in libs:
        path = lib + '/AndroidManifest.xml'
        if not os.path.exists(path):
            continue
        with open(path, encoding='utf-8') as fh:
            lroot = ET.fromstring(fh.read().replace('${applicationId}', PKG))
        children = [(root, e) for e in lroot if e.tag.startswith('uses-permission')]
        lapp = lroot.find('application')
        children += [(app, e) for e in (lapp if lapp is not None else [])]
        for parent, e in children:
            name = e.get('{%s}name' % A)
            if e.get('{%s}node' % TOOLS) == 'remove':
                continue
            if name in named:  # the same component from several libraries: merge its meta-data
                have = {c.get('{%s}name' % A) for c in named[name]}
                named[name].extend(c for c in e if c.get('{%s}name' % A) not in have)
                continue
            named[name] = e
            parent.append(e)
    for e in root.iter():
        for k in [k for k in e.attrib if k.startswith('{%s}' % TOOLS)]:
            del e.attrib[k]
    tree.write(T + '/AndroidManifest.xml', encoding='utf-8', xml_declaration=True)


def library_r(libs, app_r):
    """Writes an R class for each library package, with only its R.txt names, valued as in the app's R."""
    values = {}
    for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', app_r, re.S):
        values[m.group(1)] = dict(re.findall(r'public static final (?:int|int\[\]) (\w+)\s*=\s*([^;]*);', m.group(2), re.S))
    for lib in libs:
        if not os.path.exists(lib + '/R.txt') or not os.path.getsize(lib + '/R.txt'):
            continue
        pkg = ET.parse(lib + '/AndroidManifest.xml').getroot().get('package')
        if pkg == PKG:
            continue
        types = {}
        for line in open(lib + '/R.txt', encoding='utf-8'):
            kind, rtype, name = line.split()[:3]
            if name in values.get(rtype, {}):
                types.setdefault(rtype, []).append('public static %s %s = %s;' % (kind, name, values[rtype][name]))
        body = ''.join('  public static final class %s {\n    %s\n  }\n' % (t, '\n    '.join(v)) for t, v in types.items())
        out = os.path.join(R_DIR, *pkg.split('.'))
        os.makedirs(out, exist_ok=True)
        with open(out + '/R.java', 'w', encoding='utf-8') as fh:
            fh.write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


def main():
    libs = [unzip_aar(a, T + '/classes') for a in sorted(glob.glob(T + '/aar-files/*.aar'))]
    for a in sorted(glob.glob(T + '/test-aar-files/*.aar')):
        unzip_aar(a, T + '/test-classes')
    shutil.rmtree(STAGE, ignore_errors=True)
    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    stage('src/main/res', STAGE + '/app')
    res_dirs = ['-S', STAGE + '/app']
    for lib in libs:
        if os.path.isdir(lib + '/res'):
            stage(lib + '/res', STAGE + '/' + os.path.basename(lib))
            res_dirs += ['-S', STAGE + '/' + os.path.basename(lib)]
    merge_manifests(libs)
    assets = ['-A', 'src/main/assets'] if os.path.isdir('src/main/assets') else []
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', T + '/AndroidManifest.xml', *res_dirs, *assets, '-I', FRAMEWORK,
                    '-J', R_DIR, '-F', T + '/resources.ap_'], check=True)
    with open(os.path.join(R_DIR, *PKG.split('.'), 'R.java'), encoding='utf-8') as fh:
        library_r(libs, fh.read())
    os.makedirs(T + '/test-classes/com/android/tools', exist_ok=True)
    with open(T + '/test-classes/com/android/tools/test_config.properties', 'w') as fh:
        fh.write('android_merged_manifest=%s/AndroidManifest.xml\nandroid_resource_apk=%s/resources.ap_\n'
                 'android_custom_package=%s\n' % (T, T, PKG))


if __name__ == '__main__':
    main()
