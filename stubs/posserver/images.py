#!/usr/bin/env python3
# Part of the stand-in POS server: draws the placeholder PNGs of seed.xml (plain shapes in flat
# colours, no artwork) and prints them as the seed's <image> elements. Standard library only.
import base64, struct, zlib


def png(w, h, pixel):
    rows = b"".join(b"\0" + b"".join(bytes(pixel(x, y)) for x in range(w)) for y in range(h))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def flat(rgb):
    return lambda x, y: rgb + (255,)


def disc(w, h, rgb):
    r = min(w, h) / 2
    return lambda x, y: rgb + (255 if (x + .5 - w / 2) ** 2 + (y + .5 - h / 2) ** 2 <= r * r else 0,)


def band(w, h, top, bottom):
    return lambda x, y: tuple(int(a + (b - a) * y / (h - 1)) for a, b in zip(top, bottom)) + (255,)


IMAGES = [
    (1, "background", png(36, 64, band(36, 64, (250, 240, 225), (235, 215, 190)))),
    (2, "home background", png(36, 64, band(36, 64, (40, 90, 110), (20, 50, 70)))),
    (3, "logo", png(64, 64, disc(64, 64, (230, 120, 40)))),
    (4, "background, large", png(72, 128, band(72, 128, (250, 240, 225), (235, 215, 190)))),
    (5, "home background, large", png(72, 128, band(72, 128, (40, 90, 110), (20, 50, 70)))),
    (10, "button", png(120, 36, flat((230, 120, 40)))),
    (11, "button, pressed", png(120, 36, flat((180, 85, 20)))),
    (20, "offers badge", png(24, 24, disc(24, 24, (200, 30, 30)))),
    (30, "menu item", png(48, 48, disc(48, 48, (120, 160, 60)))),
]

for image_id, what, data in IMAGES:
    print('    <image id="%d"><!-- %s -->%s</image>' % (image_id, what, base64.b64encode(data).decode()))
