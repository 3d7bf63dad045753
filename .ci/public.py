#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from the hand-written R.java: every resource
defined under src/main/res is pinned to the id R.java gives it. Run after adding resources."""
import os, re, sys
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/com/quadeto/aiteba/R.java'), encoding='utf-8').read()
R = {}
for m in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    for n, v in re.findall(r'int (\w+) = (\d+);', m.group(2)):
        R.setdefault(m.group(1), {})[n] = int(v)
defined, ids = {}, set()
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        path = os.path.join(res, d, f)
        text = open(path, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        ids.update(re.findall(r'@\+id/(\w+)', text))
        if kind != 'values':
            defined.setdefault(kind, set()).add(f.split('.')[0])
            continue
        if f in ('public.xml', 'ids.xml'):
            continue
        for t, n in re.findall(r'<(string|color|dimen|style|attr|string-array)\s+name="([\w.]+)"', text):
            t = {'string-array': 'array'}.get(t, t)
            if t == 'attr' and n.startswith('android:'):
                continue
            defined.setdefault(t, set()).add(n)
        for n in re.findall(r'<item\s+type="id"\s+name="(\w+)"', text):
            ids.add(n)
defined.setdefault('id', set()).update(ids)
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
bad = []
for t in sorted(defined):
    for n in sorted(defined[t]):
        key = n.replace('.', '_')
        if key not in R.get(t, {}):
            bad.append(t + '/' + n)
            continue
        out.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, n, R[t][key]))
out.append('</resources>\n')
if bad:
    sys.exit('not in R.java: ' + ', '.join(bad))
open(os.path.join(res, 'values/public.xml'), 'w').write('\n'.join(out))
open(os.path.join(res, 'values/ids.xml'), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + ''.join(
    '    <item type="id" name="%s" />\n' % n for n in sorted(ids)) + '</resources>\n')
