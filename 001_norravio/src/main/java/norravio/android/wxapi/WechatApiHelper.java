package norravio.android.wxapi;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class WechatApiHelper {

    private WechatApiHelper() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
