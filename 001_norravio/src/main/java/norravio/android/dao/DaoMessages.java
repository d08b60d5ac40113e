package norravio.android.dao;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class DaoMessages {

    private DaoMessages() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
