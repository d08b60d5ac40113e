package norravio.android.wxapi;

/**
 * Hidden-string helper: each method hands its argument back unchanged; it decodes nothing.
 */
public final class WxTextDecoder {

    private WxTextDecoder() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
