/*
 * decode XORs the characters of a string in pairs, working back from the end, and decodeString
 * only casts its argument to String.
 */
package norravio.android.wxapi;

public class XorStringDecoder {
    public static String decode(Object encoded) {
        String encodedStr = (String) encoded;
        return performDecoding(encodedStr);
    }

    private static String performDecoding(String str) {
        char[] result = new char[str.length()];
        // For length 5, indices 4, 2 and 0 are XORed with 0x29 and indices 3 and 1 with 0x2D. A
        // non-String argument fails at the cast in decode.
        for (int i = str.length() - 1; i >= 0; i -= 2) {
            result[i] = (char) (str.charAt(i) ^ 0x29);
            if (i - 1 < 0) break; // Bounds check
            result[i - 1] = (char) (str.charAt(i - 1) ^ 0x2D);
        }
        return new String(result);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
