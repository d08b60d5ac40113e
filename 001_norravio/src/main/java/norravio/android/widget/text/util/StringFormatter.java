package norravio.android.widget.text.util;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
