/*
 * Stores the four string fields of a WxAuthToken in a private SharedPreferences file and rebuilds
 * a token from them. save writes all four keys through one editor and commits synchronously,
 * returning whether the write succeeded. load reads each key and falls back to an empty string for
 * any key that is absent, so it returns a token even before anything has been saved.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the {@link WxAuthToken} of the WeChat sign-in in SharedPreferences. */
class WxAuthTokenStore {
    private static final String PREFS_NAME = "wx_auth_token";
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_UNION_ID = "union_id";

    public static boolean save(Context context, WxAuthToken token) {
        // commit blocks until the write finishes, which is what lets save return a real success
        // flag.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_OPEN_ID, token.getOpenId())
                .putString(KEY_ACCESS_TOKEN, token.getAccessToken())
                .putString(KEY_REFRESH_TOKEN, token.getRefreshToken())
                .putString(KEY_UNION_ID, token.getUnionId())
                .commit();
    }

    public static WxAuthToken load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return new WxAuthToken(prefs.getString(KEY_OPEN_ID, ""),
                prefs.getString(KEY_ACCESS_TOKEN, ""),
                prefs.getString(KEY_REFRESH_TOKEN, ""),
                prefs.getString(KEY_UNION_ID, ""));
    }
}
