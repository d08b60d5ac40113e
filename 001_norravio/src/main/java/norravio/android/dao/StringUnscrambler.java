package norravio.android.dao;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class StringUnscrambler {

    private StringUnscrambler() {
    }

    public static String unscramble(Object s) {
        return (String) s;
    }
}
