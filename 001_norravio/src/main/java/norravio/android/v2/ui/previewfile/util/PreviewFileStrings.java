package norravio.android.v2.ui.previewfile.util;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class PreviewFileStrings {

    private PreviewFileStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
