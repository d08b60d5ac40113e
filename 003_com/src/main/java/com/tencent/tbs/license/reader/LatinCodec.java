/*
 * Latin-1 codec primitives: each code point up to 0xFF is one byte of equal value, and larger
 * values raise CodecException. The forwarding methods at the end route to these helpers.
 */
package com.tencent.tbs.license.reader;

import java.io.IOException;
import java.io.OutputStream;

public class LatinCodec {

    /* Latin-1 (== Unicode ) encode/decode */

    public static int checkLatin1Char(int c) throws CodecException {
        // Returns 1, the byte count for any accepted character; only values above 0xFF are
        // rejected.
        if (c > 0xff) {
            throw new CodecException("Invalid UCS char for ASCII format");
        }
        return 1;
    }

    public static final void writeLatin1Char(OutputStream out, int c)
            throws IOException, CodecException {
        if (c > 0xff) {
            throw new CodecException(
                    "Invalid UCS char for ISO-8859-1 format");
        }
        // OutputStream.write keeps the low eight bits, which for 0..0xFF is the value itself.
        out.write(c);
    }

    public static long packIndexAndByte(byte[] source, int index) {
        // The high half holds the next read index and the low half the unsigned byte: index 4
        // holding 0xE9 gives (5 << 32) | 0xE9.
        return (((long) (index + 1)) << 32) | (source[index] & 0xffL);
    }

    public static int writeByte(byte[] output, int oLoc, int c) {
        // Returns the next free position, oLoc + 1.
        output[oLoc++] = (byte) c;
        return oLoc;
    }


    /* The names CodecDispatch calls these by. */
    public static int encodedLength(int c) throws CodecException {
        return checkLatin1Char(c);
    }

    public static long decode(byte[] source, int index) {
        return packIndexAndByte(source, index);
    }

    public static int encode(byte[] output, int oLoc, int c) throws CodecException {
        checkLatin1Char(c);
        return writeByte(output, oLoc, c);
    }

    public static void write(OutputStream out, int c) throws IOException, CodecException {
        writeLatin1Char(out, c);
    }
}
