package norravio.android.common;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
