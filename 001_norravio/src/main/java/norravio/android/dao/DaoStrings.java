package norravio.android.dao;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class DaoStrings {

    private DaoStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String unscramble(Object s) {
        return (String) s;
    }
}
