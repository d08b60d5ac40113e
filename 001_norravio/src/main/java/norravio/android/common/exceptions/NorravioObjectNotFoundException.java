package norravio.android.common.exceptions;

public class NorravioObjectNotFoundException extends Exception {

    private static final long serialVersionUID = -2524938317228490976L;

    public NorravioObjectNotFoundException() {
        super();
    }

    public NorravioObjectNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NorravioObjectNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public NorravioObjectNotFoundException(Throwable throwable) {
        super(throwable);
    }

    // Decodes a string obfuscated with an alternating two-key XOR, working from the end.
    public static String unscramble(Object obj) {
        String string = (String) obj;
        int length = string.length();
        char[] chars = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            chars[i] = (char) (string.charAt(i) ^ 4);
            if (--i < 0) {
                break;
            }
            chars[i] = (char) (string.charAt(i) ^ 0x16);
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
