package norravio.android.utils.json;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class JsonLabels {

    private JsonLabels() {
    }

    public static String decodeLabel(Object s) {
        return (String) s;
    }
}
