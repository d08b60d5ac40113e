package norravio.android.widget.support.strings;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
