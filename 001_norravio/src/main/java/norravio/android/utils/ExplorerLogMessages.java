package norravio.android.utils;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ExplorerLogMessages {

    private ExplorerLogMessages() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
