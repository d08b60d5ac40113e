package norravio.android.model.json;

public final class NeedSmsAuthPayload {
    public String phone;

    // XOR-decodes a string from its end, alternating between two keys.
    public static String decode(Object o) {
        String s = (String) o;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        while (i >= 0) {
            char c = s.charAt(i);
            int prev = i - 1;
            chars[i] = (char) (c ^ 0x59);
            if (prev < 0) {
                break;
            }
            i -= 2;
            chars[prev] = (char) (s.charAt(prev) ^ 0x72);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String xorDecode(Object s) {
        return (String) s;
    }
}
