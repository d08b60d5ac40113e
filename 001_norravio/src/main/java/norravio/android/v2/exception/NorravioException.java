package norravio.android.v2.exception;

public class NorravioException extends RuntimeException {

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decodeXor(Object s) {
        return (String) s;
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
