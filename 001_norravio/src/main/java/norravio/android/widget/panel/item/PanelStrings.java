package norravio.android.widget.panel.item;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class PanelStrings {

    private PanelStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
