/*
 * Carries an email for a JSON payload, plus a static decoder for string arguments.
 */
package norravio.android.model.json;

public final class NeedEmailAuthPayload {
    public String email;

    // XOR-decodes a string from its end, alternating between two keys.
    public static String decode(Object o) {
        String s = (String) o;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        // Pairs are walked from the end: with length 3, indexes 2 and 0 get the first key and
        // index 1 the second.
        while (i >= 0) {
            char c = s.charAt(i);
            int prev = i - 1;
            chars[i] = (char) (c ^ 0x3e);
            if (prev < 0) {
                break;
            }
            i -= 2;
            chars[prev] = (char) (s.charAt(prev) ^ 0x70);
        }
        return new String(chars);
    }

}
