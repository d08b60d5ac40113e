package norravio.android.common.sort;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class SortStrings {

    private SortStrings() {
    }

    public static String unscramble(Object s) {
        return (String) s;
    }
}
