package norravio.android.common;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class LogTags {

    private LogTags() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }

    public static String decryptString(Object s) {
        return (String) s;
    }
}
