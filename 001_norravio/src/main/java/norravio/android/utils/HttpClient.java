package norravio.android.utils;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
