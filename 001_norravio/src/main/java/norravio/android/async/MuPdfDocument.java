package norravio.android.async;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class MuPdfDocument {

    private MuPdfDocument() {
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
