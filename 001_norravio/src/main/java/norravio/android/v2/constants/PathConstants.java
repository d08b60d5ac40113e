/*
 * Path separator constants, where slash and slashAlt hold the same string, plus string helpers:
 * xorDecode reverses an alternating two-key XOR and the two decode helpers return their input.
 */
package norravio.android.v2.constants;

public class PathConstants {
    public static final String slash = "/";

    public static final String slashAlt = "/";

    /**
     * Uses the same alternating scheme as the other xorDecode helpers, with 0x3f (63) on the last
     * index and every second index before it, and 39 (the apostrophe) on the rest.
     */
    public static String xorDecode(Object input) {
        String string = (String) input;
        int length;
        char c;
        length = string.length();
        char[] decoded = new char[length];
        length--;
        while (true) {
            if (length < 0) {
                break;
            }
            c = string.charAt(length);
            decoded[length] = (char) (c ^ 0x3f);
            if (length <= 0) {
                break;
            }
            length--;
            decoded[length] = (char) (string.charAt(length) ^ '\'');
            length--;
        }
        input = new String(decoded);
        return (String) input;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }
}
