package norravio.android;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String xorText(Object s) {
        return (String) s;
    }
}
