package norravio.android.v2.ui.pdf;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class PdfNames {

    private PdfNames() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }

    public static String decryptName(Object s) {
        return (String) s;
    }

    public static String decryptString(Object s) {
        return (String) s;
    }
}
