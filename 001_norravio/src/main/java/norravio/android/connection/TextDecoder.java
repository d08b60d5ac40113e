package norravio.android.connection;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
