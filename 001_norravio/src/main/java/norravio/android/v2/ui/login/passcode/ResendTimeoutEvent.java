/*
 * Empty event posted whenever resend is disabled; the class also holds two static string helpers.
 */
package norravio.android.v2.ui.login.passcode;

public class ResendTimeoutEvent {
    // Decodes from the end, XOR-ing characters alternately with 6 and 24
    public static String borrowGutterWidth(Object name) {
        // The cast throws ClassCastException for an argument that is not a String.
        String e = (String) name;
        int foregroundColor = e.length();
        char[] array = new char[foregroundColor];
        int i = foregroundColor - 1;
        // Each pass fills two slots moving downward, and either exit returns, so odd and even
        // lengths both end. For length 4, indexes 3 and 1 use 6 and indexes 2 and 0 use 24.
        while (true) {
            int i2 = i;
            if (i2 < 0) {
                return new String(array);
            }
            char charAt = e.charAt(i2);
            i = i2 - 1;
            array[i2] = (char) (charAt ^ 6);
            if (i < 0) {
                return new String(array);
            }
            int i3 = i - 1;
            array[i] = (char) (e.charAt(i) ^ 24);
            i = i3;
        }
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscrambleText(Object s) {
        return (String) s;
    }
}
