/*
 * Encodes and decodes single code points as UTF-16BE, splitting supplementary ones into a high and
 * low surrogate pair. encodedLength validates a code point and sizes it. encode writes into an
 * array and returns the next offset, and write sends one code point through a 4-byte buffer.
 * decode reads one unit or one pair.
 */
package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.OutputStream;

/** UTF-16BE for CodecDispatch, with surrogate pairs. decode gives (next << 32) | code point. */
public class WrappedCodec {
    public static int encodedLength(int c) throws CodecException {
        // Negative values, values past U+10FFFF and surrogate values are refused.
        if (c < 0 || c >= 0x110000 || (c >= 0xd800 && c < 0xe000)) {
            throw new CodecException("Invalid UCS char for UTF-16BE format");
        }
        return c < 0x10000 ? 2 : 4;
    }

    public static long decode(byte[] input, int offset) throws CodecException {
        if (offset + 1 >= input.length) {
            throw new CodecException("Truncated UTF-16BE char");
        }
        int c = ((input[offset] & 0xff) << 8) | (input[offset + 1] & 0xff);
        // Only a high surrogate starts a pair, so a low surrogate on its own is returned as read.
        if (c >= 0xd800 && c < 0xdc00) {
            if (offset + 3 >= input.length) {
                throw new CodecException("Truncated UTF-16BE surrogate pair");
            }
            int low = ((input[offset + 2] & 0xff) << 8) | (input[offset + 3] & 0xff);
            if (low < 0xdc00 || low >= 0xe000) {
                throw new CodecException("Invalid UTF-16BE surrogate pair");
            }
            // D83D DE00 gives 0x10000 + (0x3D << 10) + 0x200 = 0x1F600, with the next offset 4
            // further on.
            return ((long) (offset + 4) << 32) | (0x10000 + ((c - 0xd800) << 10) + (low - 0xdc00));
        }
        // A caller takes (int) of the result for the code point and >>> 32 for the next offset.
        return ((long) (offset + 2) << 32) | c;
    }

    public static int encode(byte[] output, int offset, int c) throws CodecException {
        if (encodedLength(c) == 4) {
            // U+1F600 gives v 0xF600, which writes 0xD83D then 0xDE00.
            int v = c - 0x10000;
            offset = put(output, offset, 0xd800 + (v >> 10));
            return put(output, offset, 0xdc00 + (v & 0x3ff));
        }
        return put(output, offset, c);
    }

    private static int put(byte[] output, int offset, int u) {
        output[offset] = (byte) (u >> 8);
        output[offset + 1] = (byte) u;
        return offset + 2;
    }

    public static void write(OutputStream out, int c) throws CodecException, IOException {
        byte[] buf = new byte[4];
        int n = encode(buf, 0, c);
        out.write(buf, 0, n);
    }
}
