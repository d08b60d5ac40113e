package norravio.android.v2.ui.pdf;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class PdfTextDecoder {

    private PdfTextDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
