/*
 * Encodes and decodes single code points in UTF-8. decode packs two results into one long: the
 * index just past the character goes in the upper 32 bits and the code point in the lower 32.
 * Callers can therefore walk a byte array without a second return value.
 */
package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.OutputStream;

/** UTF-8 for CodecDispatch. decode gives (offset after the char << 32) | code point. */
public class PackedCodec {
    public static int encodedLength(int c) throws CodecException {
        if (c < 0) {
            throw new CodecException("Invalid UCS char");
        }
        // fail() never returns normally. It only supplies an int for the expression when c is at
        // or above 0x110000, and it throws.
        return c < 0x80 ? 1 : c < 0x800 ? 2 : c < 0x10000 ? 3 : c < 0x110000 ? 4 : fail();
    }

    private static int fail() throws CodecException {
        throw new CodecException("Invalid UCS char for UTF-8 format");
    }

    public static long decode(byte[] input, int offset) throws CodecException {
        int b = input[offset] & 0xff;
        int n;
        int c;
        if (b < 0x80) {
            return ((long) (offset + 1) << 32) | b;
        } else if ((b & 0xe0) == 0xc0) {
            n = 1;
            c = b & 0x1f;
        } else if ((b & 0xf0) == 0xe0) {
            n = 2;
            c = b & 0x0f;
        } else if ((b & 0xf8) == 0xf0) {
            n = 3;
            c = b & 0x07;
        } else {
            throw new CodecException("Invalid UTF-8 lead byte");
        }
        // The n continuation bytes sit at offset+1 through offset+n, so offset+n must be a valid
        // index.
        if (offset + n >= input.length) {
            throw new CodecException("Truncated UTF-8 sequence");
        }
        for (int i = 1; i <= n; i++) {
            int x = input[offset + i] & 0xff;
            if ((x & 0xc0) != 0x80) {
                throw new CodecException("Invalid UTF-8 continuation byte");
            }
            // For example, bytes C3 A9 start with c = 3; the next byte adds its low six bits,
            // 0x29, giving 0xE9, and the method returns (2 << 32) | 0xE9.
            c = (c << 6) | (x & 0x3f);
        }
        return ((long) (offset + n + 1) << 32) | c;
    }

    public static int encode(byte[] output, int offset, int c) throws CodecException {
        int n = encodedLength(c);
        if (n == 1) {
            output[offset] = (byte) c;
            return offset + 1;
        }
        int lead = n == 2 ? 0xc0 : n == 3 ? 0xe0 : 0xf0;
        // Continuation bytes are filled from last to first, six bits each, and the remaining high
        // bits go into the lead byte: 0xE9 gives A9 and then C3.
        for (int i = n - 1; i > 0; i--) {
            output[offset + i] = (byte) (0x80 | (c & 0x3f));
            c >>= 6;
        }
        output[offset] = (byte) (lead | c);
        return offset + n;
    }

    public static void write(OutputStream out, int c) throws CodecException, IOException {
        // Four bytes is the longest sequence encode writes.
        byte[] buf = new byte[4];
        int n = encode(buf, 0, c);
        out.write(buf, 0, n);
    }
}
