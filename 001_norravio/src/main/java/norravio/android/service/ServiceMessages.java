/*
 * Holds integer codes for service status messages and a helper that XORs each character of a
 * string with one of two constants.
 */
package norravio.android.service;

public class ServiceMessages {
    public static final int MSG_STARTED = 1;
    public static final int MSG_PAUSED = 2;
    public static final int MSG_RESUMED = 3;
    public static final int MSG_FAILED = 4;
    public static final int MSG_CANCELLED = 812;
    public static final int MSG_PROGRESS_UPDATE = 813;
    public static final int MSG_SYNC_START = 814;
    public static final int MSG_ERROR_SHOWN = 815;

    // Walks from the last character backwards, XOR-ing with the two keys in turn.
    public static String xorDecode(Object obfuscated) {
        final int FIRST_KEY = 0x69;
        final int SECOND_KEY = 0x49;
        // The argument must be a String; the output length equals the input length.
        String receivedStr = (String) obfuscated;
        char[] chars = new char[receivedStr.length()];
        for (int i = receivedStr.length() - 1; i >= 0; i--) {
            chars[i] = (char) (receivedStr.charAt(i) ^ FIRST_KEY);
            // Counting from the end, alternate positions use FIRST_KEY, e.g. length 3 uses
            // FIRST_KEY at 2 and 0 and SECOND_KEY at 1.
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (receivedStr.charAt(i) ^ SECOND_KEY);
        }
        return new String(chars);
    }
}
