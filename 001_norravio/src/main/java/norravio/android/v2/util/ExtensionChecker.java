package norravio.android.v2.util;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ExtensionChecker {

    private ExtensionChecker() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
