package norravio.android.lansync;

public class LANSyncFailedException extends RuntimeException {
    private static final long serialVersionUID = -4227091633738173786L;

    public LANSyncFailedException(String detailMessage) {
        super(detailMessage);
    }

    public LANSyncFailedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    // Decodes a string obfuscated with two alternating XOR keys, working from the end.
    public static String decodeString(Object o) {
        String str = (String) o;
        int length = str.length();
        char[] charArray = new char[length];
        int i = length - 1;
        while (i >= 0) {
            charArray[i] = (char) (str.charAt(i) ^ 123);
            int next = i - 1;
            if (next < 0) {
                break;
            }
            i -= 2;
            charArray[next] = (char) (str.charAt(next) ^ 81);
        }
        return new String(charArray);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String unscramble(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
