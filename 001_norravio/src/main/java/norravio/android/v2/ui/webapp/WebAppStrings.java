package norravio.android.v2.ui.webapp;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class WebAppStrings {

    private WebAppStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
