package norravio.android.utils.json;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class JsonStrings {

    private JsonStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }

    public static String getMessage(Object s) {
        return (String) s;
    }
}
