package norravio.android.callback;

import java.util.Base64;

/**
 * Text forms of checksum bytes: lower-case hex, and Base64.
 */
final class ByteCodec {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteCodec() {
    }

    static String encodeHex(byte[] bytes) {
        // Two characters per byte, so an empty array gives "".
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first, and the & 0xf drops the sign bits a shift of a negative
            // byte brings in: byte 0xAB (-85) gives 'a' then 'b'.
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }

    static String encodeString(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
