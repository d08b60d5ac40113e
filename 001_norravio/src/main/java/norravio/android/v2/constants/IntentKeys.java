/*
 * Holds string keys for passing values through Android intents, all with the same dotted prefix,
 * plus two static helpers that turn an argument into a String; neither helper uses the keys.
 */
package norravio.android.v2.constants;

public final class IntentKeys {
    public static final String ACL_KEY = "norravio.android.key.ACL";
    public static final String USER_INFO_IN_TEAM_KEY = "norravio.android.key.USER_INFO_IS_IN_TEAM";

    public static final String SHARE_OUT_OF_TEAM_KEY = "norravio.android.key.KEY_USER_INFO_SHARE_OUT_OF_TEAM";

    // XOR-decodes the string from its end, alternating between two keys
    public static String decodeString(Object object) {
        String s = (String) object;
        int length = s.length();
        char[] chars = new char[length];
        int i = length - 1;
        // Index length-1 and every second index below it take 0x6d, and the rest take 0x5b; for
        // length 3, indexes 2 and 0 use 0x6d and index 1 uses 0x5b, and an empty string comes back
        // empty.
        while (i >= 0) {
            char c = s.charAt(i);
            int next = i - 1;
            chars[i] = (char) (c ^ 0x6d);
            if (next < 0) {
                break;
            }
            i = next - 1;
            chars[next] = (char) (s.charAt(next) ^ 0x5b);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
