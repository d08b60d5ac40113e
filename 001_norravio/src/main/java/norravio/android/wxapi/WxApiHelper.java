package norravio.android.wxapi;

import android.content.Context;

/**
 * The WeChat sign-in state kept on the device, as a whole.
 */
public final class WxApiHelper {

    private WxApiHelper() {
    }

    /** Forgets the WeChat token and user info (on logout). */
    public static void clear(Context context) {
        AccessTokenKeeper.clear(context);
        UserInfoKeeper.clear(context);
    }
}
