package norravio.android.common.exceptions;

public class FatalException extends RuntimeException {

    private static final long serialVersionUID = -3703674390905303559L;

    public FatalException(String detailMessage) {
        super(detailMessage);
    }

    public FatalException(Exception e) {
        super(e);
    }

    public FatalException(String detailMessage, Exception e) {
        super(detailMessage, e);
    }

    // Decodes a string obfuscated with an alternating two-key XOR, working from the end.
    public static String unscramble(Object obj) {
        String string = (String) obj;
        int length = string.length();
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = (char) (string.charAt(i) ^ 0x20);
            if (--i < 0) {
                break;
            }
            chars[i] = (char) (string.charAt(i) ^ 0x6f);
        }
        return new String(chars);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeString(Object s) {
        return (String) s;
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decode(Object s) {
        return (String) s;
    }
}
