/*
 * Holds message codes and task state numbers as constants, plus two string helpers.
 */
package norravio.android.service;

public class StatusCodes {
    public static final int MSG_DOWNLOAD_DONE = 814;
    public static final int MSG_FAVORITE_EMPTY = 812;
    public static final int MSG_FAVORITE_LOADED = 813;
    public static final int MSG_UPLOAD_FAILED = 815;
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_PENDING = 1;
    public static final int STATE_RUNNING = 2;

    /**
     * Walks the string from its last character to its first, XORing the characters alternately
     * with 75 and 76, and returns a new string of the same length. Example: for three characters,
     * the keys from index 2 down to 0 are 75, 76, 75. An empty string returns empty.
     */
    public static String unscramble(Object object) {
        // The cast throws ClassCastException for a non-String argument.
        object = (String)object;
        int index = ((String)object).length();
        char[] chars = new char[index];
        do {
            if (--index < 0) {
                return new String(chars);
            }
            chars[index] = (char)(((String)object).charAt(index) ^ 75);
            --index;
            if (index < 0) {
                return new String(chars);
            }
            chars[index] = (char)(((String)object).charAt(index) ^ 76);
        } while (true);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String xorDecode(Object s) {
        return (String) s;
    }
}
