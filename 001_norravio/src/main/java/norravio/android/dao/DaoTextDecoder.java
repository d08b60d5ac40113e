package norravio.android.dao;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class DaoTextDecoder {

    private DaoTextDecoder() {
    }

    public static String unscramble(Object s) {
        return (String) s;
    }
}
