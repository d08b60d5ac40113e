package norravio.android.v2.ui.share;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ShareStrings {

    private ShareStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
