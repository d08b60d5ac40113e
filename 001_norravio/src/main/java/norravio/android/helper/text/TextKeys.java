package norravio.android.helper.text;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class TextKeys {

    private TextKeys() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
