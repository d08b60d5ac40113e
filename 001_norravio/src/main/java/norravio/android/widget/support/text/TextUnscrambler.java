package norravio.android.widget.support.text;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class TextUnscrambler {

    private TextUnscrambler() {
    }

    public static String unscramble(Object s) {
        return (String) s;
    }
}
