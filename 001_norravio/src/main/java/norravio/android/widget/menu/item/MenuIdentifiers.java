package norravio.android.widget.menu.item;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class MenuIdentifiers {

    private MenuIdentifiers() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
