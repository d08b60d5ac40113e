package norravio.android.widget.text.resources;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    public static String get(Object s) {
        return (String) s;
    }
}
