package norravio.android.v2.ui.previewfile;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class PreviewStringHolder {

    private PreviewStringHolder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
