#!/usr/bin/env python3
"""Debian's aapt (v1) insists that attr is resource type 1, while the code keeps numeric ids from a
build where attr is type 4 and anim type 1 (0x7f04xxxx attrs, 0x7f01xxxx anims). This swaps the two
type ids in the app's package: in public.xml before aapt (so that aapt pins them where it must), and
in its outputs after (resources.arsc, compiled XML, R.java), so that the final ids are the code's.

Usage: swap_types.py text FILE...   (public.xml, R.java: ids written as 0x7fTTEEEE)
       swap_types.py apk  FILE      (resources.ap_: resources.arsc and every compiled XML)
"""
import re, struct, sys, zipfile

A, B = 0x01, 0x04


def swap_id(v):
    if v >> 24 == 0x7f and (v >> 16) & 0xff in (A, B):
        return (v & 0xff00ffff) | ((B if (v >> 16) & 0xff == A else A) << 16)
    return v


def swap_text(path):
    with open(path) as f:
        s = f.read()
    s = re.sub(r'0x7f[0-9a-fA-F]{6}', lambda m: '0x%08x' % swap_id(int(m.group(0), 16)), s)
    with open(path, 'w') as f:
        f.write(s)


REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def fix_value(b, off):  # Res_value: size u16, res0 u8, dataType u8, data u32
    if b[off + 3] in REF_TYPES:
        struct.pack_into('<I', b, off + 4, swap_id(struct.unpack_from('<I', b, off + 4)[0]))


def fix_u32(b, off):
    struct.pack_into('<I', b, off, swap_id(struct.unpack_from('<I', b, off)[0]))


def fix_xml(b):
    _, hsize, size = struct.unpack_from('<HHI', b, 0)
    off = hsize
    while off < size:
        ctype, chs, csize = struct.unpack_from('<HHI', b, off)
        if ctype == 0x0180:  # resource map: attr ids
            for p in range(off + chs, off + csize, 4):
                fix_u32(b, p)
        elif ctype == 0x0102:  # start element
            ext = off + chs
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', b, ext + 8)
            for i in range(attr_count):
                fix_value(b, ext + attr_start + i * attr_size + 12)
        elif ctype == 0x0104:  # cdata
            fix_value(b, off + chs + 4)
        off += csize
    return b


def fix_table(b):
    _, hsize, size = struct.unpack_from('<HHI', b, 0)
    off = hsize
    while off < size:
        ctype, chs, csize = struct.unpack_from('<HHI', b, off)
        if ctype == 0x0200 and struct.unpack_from('<I', b, off + 8)[0] == 0x7f:
            fix_package(b, off, chs, csize)
        off += csize
    return b


def fix_package(b, pkg, phs, psize):
    type_strings = pkg + struct.unpack_from('<I', b, pkg + 268)[0]
    # type names are indexed by id - 1: swap the two string offsets
    _, shs = struct.unpack_from('<HH', b, type_strings)
    o1, o2 = type_strings + shs + 4 * (A - 1), type_strings + shs + 4 * (B - 1)
    v1, v2 = struct.unpack_from('<I', b, o1)[0], struct.unpack_from('<I', b, o2)[0]
    struct.pack_into('<I', b, o1, v2)
    struct.pack_into('<I', b, o2, v1)
    off = pkg + phs
    while off < pkg + psize:
        ctype, chs, csize = struct.unpack_from('<HHI', b, off)
        if ctype in (0x0201, 0x0202) and b[off + 8] in (A, B):
            b[off + 8] = B if b[off + 8] == A else A
        if ctype == 0x0201:
            count, start = struct.unpack_from('<II', b, off + 12)
            for i in range(count):
                e = struct.unpack_from('<I', b, off + chs + 4 * i)[0]
                if e == 0xffffffff:
                    continue
                ent = off + start + e
                esize, flags = struct.unpack_from('<HH', b, ent)
                if flags & 0x0001:  # map entry: parent, count, then (name, value) pairs
                    fix_u32(b, ent + 8)
                    n = struct.unpack_from('<I', b, ent + 12)[0]
                    for k in range(n):
                        m = ent + esize + 12 * k
                        fix_u32(b, m)
                        fix_value(b, m + 4)
                else:
                    fix_value(b, ent + esize)
        off += csize


def swap_apk(path):
    with zipfile.ZipFile(path) as z:
        items = [(i, z.read(i.filename)) for i in z.infolist()]
    with zipfile.ZipFile(path, 'w') as z:
        for info, data in items:
            if info.filename == 'resources.arsc':
                data = bytes(fix_table(bytearray(data)))
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = bytes(fix_xml(bytearray(data)))
            z.writestr(info, data)


if __name__ == '__main__':
    mode, files = sys.argv[1], sys.argv[2:]
    for f in files:
        swap_text(f) if mode == 'text' else swap_apk(f)
