#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, phase generate-sources) before the compilers.

usage: prepare.py LOCAL_MAVEN_REPO [BUILD_DIR]   (BUILD_DIR: target/ unless mvn -Dbuild.dir=... says otherwise)
1. Unpacks each AAR dependency of pom.xml: classes.jar (and libs/*.jar) into target/classes (test scope:
   target/test-classes), res/ into target/aar/res/<artifact> after a small text filter (see filter_res), assets.
2. Links src/main/AndroidManifest.xml and src/main/res with the libraries' res using Debian's aapt2, against the
   android-all 14 jar's framework resources; writes target/resources.ap_ and R for the app package, every library
   package with resources and the packages the code takes R from; compiles R into target/classes.
3. Lays out target/sources: src/main/java and stubs/ less the files named in build-excluded.txt (symlinks).
4. Writes the Robolectric test config (com/android/tools/test_config.properties) pointing at the linked apk.
"""
import concurrent.futures, hashlib, io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = sys.argv[1] if len(sys.argv) > 1 else ''
T = sys.argv[2] if len(sys.argv) > 2 else os.path.join(ROOT, 'target')
APP = os.path.join(ROOT, 'src', 'main')
SOURCE_ROOTS = ('src/main/java', 'stubs')
NS = '{http://maven.apache.org/POM/4.0.0}'
# packages whose files use R without an import, and the app's own second R packages (research/RESOURCES.md)
EXTRA_R = ['trucker.app', 'trucker.feature.subscription', 'trucker.feature.route.plan.domain',
           'trucker.feature.route.selection.presentation', 'trucker.feature.guidance.alert.presentation',
           'trucker.feature.guidance.system']
# packages with a hand-written R$styleable: a generated R there would be the same class twice
NO_R = {'trucker.feature.parking.availability', 'trucker.feature.route.definition',
        'trucker.feature.route.calculation', 'trucker.feature.bottom.navigation'}


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode:
        sys.exit('failed: %s\n%s%s' % (' '.join(cmd[:6]), r.stdout[-20000:], r.stderr[-20000:]))
    return r.stdout


def repo_file(g, a, v, ext):
    return os.path.join(REPO, *g.split('.'), a, v, '%s-%s.%s' % (a, v, ext))


def aars():
    pom = ET.parse(os.path.join(ROOT, 'pom.xml')).getroot()
    for d in pom.find(NS + 'dependencies'):
        t = d.find(NS + 'type')
        if t is not None and t.text == 'aar':
            s = d.find(NS + 'scope')
            g, a, v = (d.find(NS + k).text for k in ('groupId', 'artifactId', 'version'))
            yield g + '_' + a, repo_file(g, a, v, 'aar'), (s is not None and s.text == 'test')


def filter_res(src, dst, macros):
    """Rewrites a library's res/ for aapt2 2.19: <macro> inlined, fraction dimens typed, forward @id made @+id."""
    for root, _, files in os.walk(src):
        for f in files:
            p = os.path.join(root, f)
            q = os.path.join(dst, os.path.relpath(p, src))
            os.makedirs(os.path.dirname(q), exist_ok=True)
            if not f.endswith('.xml'):
                shutil.copyfile(p, q)
                continue
            s = open(p, encoding='utf-8').read()
            s = re.sub(r'<macro\s+name="[^"]+"\s*>.*?</macro>', '', s, flags=re.S)
            s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
            s = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>',
                       r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
            s = re.sub(r'<font\s+name="([^"]+)"\s*>([^<]*)</font>', r'<item name="\1" type="font">\2</item>', s)
            if '/values' not in root:
                s = s.replace('="@id/', '="@+id/')
            open(q, 'w', encoding='utf-8').write(s)


def unpack():
    libs, out = [], os.path.join(T, 'aar')
    stamp = hashlib.sha1(repr(sorted(aars())).encode() + open(__file__, 'rb').read()).hexdigest()
    done = os.path.join(out, 'stamp')
    fresh = not (os.path.exists(done) and open(done).read() == stamp)
    if fresh:
        for d in (out, os.path.join(T, 'classes'), os.path.join(T, 'test-classes')):
            shutil.rmtree(d, ignore_errors=True)
    raw = os.path.join(out, 'raw')
    for art, path, test in aars():
        z = zipfile.ZipFile(path)
        names = z.namelist()
        pkg = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml')).group(1).decode()
        classes = os.path.join(T, 'test-classes' if test else 'classes')
        if fresh or not os.path.isdir(classes):
            for n in names:
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    jar = zipfile.ZipFile(io.BytesIO(z.read(n)))
                    for m in jar.namelist():
                        if m.endswith(('.class', '.kotlin_module')) and not m.startswith('META-INF/versions/') \
                                and not m.endswith('module-info.class'):
                            jar.extract(m, classes)
                        elif m.startswith('META-INF/services/') and not m.endswith('/'):
                            q = os.path.join(classes, m)
                            os.makedirs(os.path.dirname(q), exist_ok=True)
                            with open(q, 'ab') as f:
                                f.write(jar.read(m) + b'\n')
        if fresh and not test:
            for n in names:
                if (n.startswith('res/') or n.startswith('assets/')) and not n.endswith('/'):
                    z.extract(n, os.path.join(raw, art))
        has_res = os.path.isdir(os.path.join(raw, art, 'res'))
        if has_res and not test:
            libs.append((art, pkg))
    if fresh:
        macros = {}
        for art, _ in libs:
            for root, _, files in os.walk(os.path.join(raw, art, 'res')):
                for f in files:
                    if f.endswith('.xml') and '/values' in root:
                        for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>',
                                             open(os.path.join(root, f), encoding='utf-8').read(), re.S):
                            macros[m.group(1)] = m.group(2).strip()
        for art, _ in libs:
            filter_res(os.path.join(raw, art, 'res'), os.path.join(out, 'res', art), macros)
        with concurrent.futures.ThreadPoolExecutor(8) as ex:
            list(ex.map(lambda l: run(['aapt2', 'compile', '--dir', os.path.join(out, 'res', l[0]),
                                       '-o', os.path.join(out, l[0] + '.zip')]), libs))
        open(done, 'w').write(stamp)
    return libs


def link(libs):
    out = os.path.join(T, 'aar')
    app = APP
    manifest = os.path.join(app, 'AndroidManifest.xml')
    pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    android14 = repo_file('org.robolectric', 'android-all', '14-robolectric-10818077', 'jar')
    assets = os.path.join(T, 'merged-assets')
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    for art in sorted(os.listdir(os.path.join(out, 'raw'))):
        a = os.path.join(out, 'raw', art, 'assets')
        if os.path.isdir(a):
            shutil.copytree(a, assets, dirs_exist_ok=True)
    if os.path.isdir(os.path.join(app, 'assets')):
        shutil.copytree(os.path.join(app, 'assets'), assets, dirs_exist_ok=True)
    flat = os.path.join(T, 'app-res.zip')
    run(['aapt2', 'compile', '--dir', os.path.join(app, 'res'), '-o', flat])
    gen = os.path.join(T, 'generated-r')
    shutil.rmtree(gen, ignore_errors=True)
    extra = [p for _, p in libs] + EXTRA_R
    extra = [p for p in dict.fromkeys(extra) if p not in NO_R and p != pkg]
    cmd = ['aapt2', 'link', '-o', os.path.join(T, 'resources.ap_'), '-I', android14, '--manifest', manifest,
           '--java', gen, '--auto-add-overlay', '--no-version-vectors', '--extra-packages', ':'.join(extra)]
    for art, _ in libs:
        cmd += ['-R', os.path.join(out, art + '.zip')]
    cmd += ['-R', flat, '-A', assets]
    run(cmd)
    srcs = [os.path.join(r, f) for r, _, fs in os.walk(gen) for f in fs if f.endswith('.java')]
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    argfile = os.path.join(T, 'r-sources.txt')
    open(argfile, 'w').write('\n'.join(srcs))
    run(['javac', '-J-Xmx3g', '-nowarn', '-encoding', 'UTF-8', '-d', classes, '@' + argfile])
    cfg = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    open(os.path.join(cfg, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n'
        % (manifest, os.path.join(T, 'resources.ap_'), assets, pkg))


def sources():
    excluded = set()
    for line in open(os.path.join(ROOT, 'build-excluded.txt'), encoding='utf-8'):
        line = line.split('#')[0].strip()
        if line:
            excluded.add(line.split()[0])
    dst = os.path.join(T, 'sources')
    shutil.rmtree(dst, ignore_errors=True)
    for top in SOURCE_ROOTS:
        base = os.path.join(ROOT, top)
        for root, _, files in os.walk(base):
            for f in files:
                p = os.path.join(root, f)
                rel = os.path.relpath(p, ROOT)
                if rel in excluded:
                    continue
                if f.endswith(('.kt', '.java')):
                    q = os.path.join(dst, os.path.relpath(p, base))
                    os.makedirs(os.path.dirname(q), exist_ok=True)
                    os.symlink(p, q)


def outputs(write=False):
    """Class files that the compilers wrote in an earlier run go, so that a file left out can't be found there."""
    classes, listed = os.path.join(T, 'classes'), os.path.join(T, 'aar', 'classes.list')
    found = {os.path.join(r, f) for r, _, fs in os.walk(classes) for f in fs}
    if write:
        open(listed, 'w').write('\n'.join(sorted(found)))
    elif os.path.exists(listed):
        for f in found - set(open(listed).read().split('\n')):
            os.remove(f)


if __name__ == '__main__':
    outputs()
    link(unpack())
    outputs(write=True)
    sources()
