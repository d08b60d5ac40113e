/*
 * Holds fixed build settings as constants: version code 143, version name, build type, channel
 * name, application id, and boolean flags and text values that are used outside this class. Its
 * one method, xorText, builds a new string by XOR-ing each character with one of two fixed masks.
 */
package norravio.android;

public final class AppBuildConfig {

    public static final boolean   FLAG_D              = true;
    public static final boolean   FLAG_G              = false;
    public static final String    ANNOUNCEMENT_TEXT   = "";
    public static final int       FLAVOR_CODE         = 1;
    public static final boolean   FLAG_H              = true;
    public static final String    APPLICATION_ID      = "norravio.android";
    public static final String    BUILD_TYPE          = "release";
    public static final boolean   FLAG_L              = false;
    public static final String    CHANNEL_NAME        = "BaiduZhuShou";
    public static final String    EXTRA_TEXT_M        = "";
    public static final String    EXTRA_TEXT_A        = "";
    public static final boolean   FLAG_LOWER_G        = false;
    public static final int       VERSION_CODE        = 143;
    public static final String    VERSION_NAME        = "4.23.2";
    public static final String    EXTRA_TEXT          = "";

    /**
     * The argument must be a String: any other object fails the cast, and null fails at length().
     * Applying the method twice returns the original text.
     */
    public static String xorText(Object encodedText) {
        String part = (String) encodedText;
        int length = part.length();
        char[] chars = new char[length];

        // Works from the last index down, two characters per pass, so the masks alternate 0x7a,
        // 0x62, 0x7a and so on toward index 0. For length 3 this gives 2→0x7a, 1→0x62, 0→0x7a; k
        // then reaches -1 and the break ends the loop.
        for (int k = length - 1; k >= 0; --k) {
            chars[k] = (char) (part.charAt(k) ^ 0x7a);

            --k;
            if (k < 0) {
                break;
            }

            chars[k] = (char) (part.charAt(k) ^ 0x62);
        }

        return new String(chars);
    }
}
