/*
 * Checks and converts single ASCII chars. encodedLength is the shared range check that encode and
 * write call first, so a char above 0x7f throws before any byte is written.
 */
package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.OutputStream;

/** US-ASCII for CodecDispatch: one byte per char, below 0x80. decode gives (next << 32) | char. */
public class RawCodec {
    public static int encodedLength(int c) throws CodecException {
        if (c > 0x7f) {
            throw new CodecException("Invalid UCS char for ASCII format");
        }
        return 1;
    }

    public static long decode(byte[] input, int offset) throws CodecException {
        int c = input[offset] & 0xff;
        if (c > 0x7f) {
            throw new CodecException("Invalid ASCII byte");
        }
        // Example: byte 0x41 at offset 5 gives (6L << 32) | 0x41.
        return ((long) (offset + 1) << 32) | c;
    }

    public static int encode(byte[] output, int offset, int c) throws CodecException {
        encodedLength(c);
        output[offset] = (byte) c;
        return offset + 1;
    }

    public static void write(OutputStream out, int c) throws CodecException, IOException {
        encodedLength(c);
        out.write(c);
    }
}
