/*
 * Shared-preference key names, all under the norravio.android.key. prefix, for the ACL and two
 * team-related user-info flags, plus string helpers.
 */
package norravio.android.v2.constants;

public final class SharedPrefKeys {
    public static final String aclKey = "norravio.android.key.ACL";
    public static final String shareOutOfTeamKey = "norravio.android.key.KEY_USER_INFO_SHARE_OUT_OF_TEAM";
    public static final String userInfoInTeamKey = "norravio.android.key.USER_INFO_IS_IN_TEAM";
    /**
     * Reverses an alternating XOR from the end of the string: 0x10 (16) on the last index and
     * every second one before it, and 57 (the character 9) on the rest; an empty input returns
     * empty.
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
            decoded[length] = (char) (c ^ 0x10);
            if (length <= 0) {
                break;
            }
            length--;
            decoded[length] = (char) (string.charAt(length) ^ '9');
            length--;
        }
        input = new String(decoded);
        return (String) input;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
