package norravio.android.v2.ui.albumbackup;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class PositionRange {

    private PositionRange() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
