package norravio.android.wxapi;

/**
 * (Only its hidden-string helpers so far: each hands its argument back unchanged.)
 */
public final class QqShareHelper {

    private QqShareHelper() {
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
