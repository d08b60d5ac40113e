package norravio.android.v2.util;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String unscramble(Object s) {
        return (String) s;
    }
}
