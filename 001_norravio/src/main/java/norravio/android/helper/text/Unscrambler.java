package norravio.android.helper.text;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class Unscrambler {

    private Unscrambler() {
    }

    public static String unscramble(Object s) {
        return (String) s;
    }
}
