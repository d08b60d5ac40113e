package norravio.android.utils;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class LocalStrings {

    private LocalStrings() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
