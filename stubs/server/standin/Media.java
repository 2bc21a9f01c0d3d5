// Stand-in for the store's file and image hosting: generated PNG icons, banners and captchas, APK bodies, the stats GIF.
package standin;

import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private Media() {
    }

    /** The 43-byte transparent 1x1 GIF that stats pings answer with. */
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 0,
        0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};

    /** A 3x5 pixel font for the captcha digits 0-9. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
        "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    /** A colour that depends only on the key. */
    static int colour(String key) {
        int h = key.hashCode() * 0x9E3779B1;
        return ((64 + (h >>> 25)) << 16) | ((64 + ((h >>> 18) & 0x7f)) << 8) | (64 + ((h >>> 11) & 0x7f));
    }

    static byte[] solid(int w, int h, String key) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, colour(key));
        return png(w, h, px);
    }

    /** The code's digits, dark on light grey with some noise. */
    static byte[] captcha(String code) {
        int scale = 5;
        int w = 20 + code.length() * 4 * scale;
        int h = 40;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xe8e8e8);
        Random noise = new Random(code.hashCode());
        for (int i = 0; i < w * h / 12; i++) {
            px[noise.nextInt(w * h)] = 0xb0b0b0;
        }
        for (int d = 0; d < code.length(); d++) {
            String glyph = DIGITS[code.charAt(d) - '0'];
            int x0 = 10 + d * 4 * scale;
            int y0 = (h - 5 * scale) / 2 + noise.nextInt(5) - 2;
            for (int gy = 0; gy < 5; gy++) {
                for (int gx = 0; gx < 3; gx++) {
                    if (glyph.charAt(gy * 3 + gx) == '1') {
                        for (int y = 0; y < scale; y++) {
                            for (int x = 0; x < scale; x++) {
                                px[(y0 + gy * scale + y) * w + x0 + gx * scale + x] = 0x203080;
                            }
                        }
                    }
                }
            }
        }
        return png(w, h, px);
    }

    /** An RGB PNG (colour type 2, 8 bits). */
    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw);
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    int c = rgb[y * w + x];
                    z.write(c >> 16 & 255);
                    z.write(c >> 8 & 255);
                    z.write(c & 255);
                }
            }
            z.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {-119, 80, 78, 71, 13, 10, 26, 10});
            byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24), (byte) (h >> 16),
                (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        int n = data.length;
        out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        byte[] t = type.getBytes("US-ASCII");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** An "APK": a zip signature, then bytes that depend only on the seed, {@code size} bytes in all. */
    static byte[] apk(long seed, long size) {
        byte[] b = new byte[(int) size];
        long x = seed;
        for (int i = 0; i < b.length; i++) {
            x = x * 6364136223846793005L + 1442695040888963407L;
            b[i] = (byte) (x >>> 56);
        }
        // Only the first four bytes are the zip local-file signature, and the rest is
        // pseudo-random. So unlike a real APK, which is a zip archive, this body cannot be opened
        // as an archive. A size below 4 cuts the signature short.
        byte[] magic = {80, 75, 3, 4};
        System.arraycopy(magic, 0, b, 0, Math.min(4, b.length));
        return b;
    }
}
