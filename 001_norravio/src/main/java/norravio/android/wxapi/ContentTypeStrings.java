package norravio.android.wxapi;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class ContentTypeStrings {

    private ContentTypeStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
