package norravio.android.widget.common.strings;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class WidgetStrings {

    private WidgetStrings() {
    }

    public static String unscrambleString(Object s) {
        return (String) s;
    }
}
