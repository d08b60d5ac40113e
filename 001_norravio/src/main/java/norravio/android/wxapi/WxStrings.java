package norravio.android.wxapi;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class WxStrings {

    private WxStrings() {
    }

    public static String decode(Object s) {
        return (String) s;
    }

    public static String decodeString(Object s) {
        return (String) s;
    }
}
