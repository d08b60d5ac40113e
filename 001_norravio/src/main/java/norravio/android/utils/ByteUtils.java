/*
 * Converts ints and longs to and from big-endian byte arrays, copies and joins byte arrays, and
 * holds pass-through string helpers. The shorter-named methods just delegate to their long-named
 * twins.
 */
package norravio.android.utils;

import java.util.Arrays;

/**
 * Big-endian conversions between numbers and bytes, and byte-array joins, for the wire formats.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static byte[] intToByteArray(int value) {
        // Most significant byte first, e.g. 0x01020304 gives {1, 2, 3, 4}; the cast keeps the low
        // 8 bits.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        return intToByteArray(value);
    }

    public static byte[] longToByteArray(long value) {
        byte[] b = new byte[8];
        // Fills from the last index down, e.g. 258 ends in {..., 1, 2}.
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) value;
            value >>>= 8;
        }
        return b;
    }

    public static byte[] longToBytes(long value) {
        return longToByteArray(value);
    }

    public static int byteArrayToInt(byte[] b) {
        return byteArrayToInt(b, 0);
    }

    public static int byteArrayToInt(byte[] b, int offset) {
        // Needs offset + 4 bytes; & 0xff stops sign extension, so byte -1 counts as 255.
        return ((b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16)
                | ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
    }

    public static long byteArrayToLong(byte[] b) {
        long value = 0;
        // Reads only the first 8 bytes; a shorter array throws.
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    public static long bytesToLong(byte[] b) {
        return byteArrayToLong(b);
    }

    /** Copies length bytes of source starting at offset. */
    public static byte[] arrayCopyOfRange(byte[] source, int offset, int length) {
        // Past the end of source, the copy is padded with zeros.
        return Arrays.copyOfRange(source, offset, offset + length);
    }

    public static byte[] concatTwoByteArrays(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static byte[] concat(byte[] a, byte[] b) {
        return concatTwoByteArrays(a, b);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        // A non-String argument throws ClassCastException.
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String xorDecode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
