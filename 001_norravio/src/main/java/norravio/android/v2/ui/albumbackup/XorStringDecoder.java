package norravio.android.v2.ui.albumbackup;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class XorStringDecoder {

    private XorStringDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
