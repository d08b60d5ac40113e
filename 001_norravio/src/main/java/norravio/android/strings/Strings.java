package norravio.android.strings;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class Strings {

    private Strings() {
    }

    public static String get(Object s) {
        return (String) s;
    }
}
