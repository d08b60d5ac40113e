package norravio.android.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Standard Base64 (RFC 4648 alphabet, with padding).
 */
public class Base64Coder {

    protected Base64Coder() {
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Encoded in lines of at most 76 characters, each ending with a line break. */
    public static String encodeLines(byte[] data) {
        String s = encode(data);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i += 76) {
            sb.append(s, i, Math.min(s.length(), i + 76)).append('\n');
        }
        return sb.toString();
    }

    /** Line breaks and other whitespace in the input are skipped. */
    public static byte[] decode(String s) {
        return Base64.getMimeDecoder().decode(s.getBytes(StandardCharsets.US_ASCII));
    }
}
