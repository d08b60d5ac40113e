package norravio.android.common;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class CommonKeys {

    private CommonKeys() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
