/*
 * Stores a WeChatTokenResponse's access token, expiry, refresh token, open id and union id in a
 * private SharedPreferences file, and rebuilds one from that file. saveLoginInfo writes all five
 * fields in one editor batch, loadLoginInfo reads them into a new object, and clearLoginInfo
 * empties the file. All three open the same file through PREFS_NAME, and the keys are built at
 * each call by decode helpers on other classes.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.utils.PermissionUtils;
import norravio.android.v2.ui.missioncenter.MissionStatus;

/** A util class contains SharedPreferences operation of {@link WeChatTokenResponse} */
class LoginInfoStore {

    private static final String PREFS_NAME = "";

    public static boolean saveLoginInfo(Context context,
                                        WeChatTokenResponse response) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(MissionStatus.decode((Object) ""),
                response.getAccessToken())
                .putInt(PermissionUtils.decodeString((Object) ""), response.getExpiresIn())
                .putString(MissionStatus.decode((Object) ""), response.getRefreshToken())
                .putString(PermissionUtils.decodeString((Object) ""), response.getOpenId())
                .putString(MissionStatus.decode((Object) ""), response.getUnionId());
        // commit writes synchronously and returns false if the batch was not stored.
        return editor.commit();
    }

    public static WeChatTokenResponse loadLoginInfo(Context context) {
        WeChatTokenResponse response = new WeChatTokenResponse();
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        response.setAccessToken(sp.getString(PermissionUtils.decodeString((Object) ""), ""));
        // An absent expiry reads back as -1 and absent strings read back as empty, so a
        // never-saved store yields empty strings and expiresIn -1, not nulls.
        response.setExpiresIn(sp.getInt(MissionStatus.decode((Object) ""), -1));
        response.setRefreshToken(sp.getString(PermissionUtils.decodeString((Object) ""), ""));
        response.setOpenId(sp.getString(MissionStatus.decode((Object) ""), ""));
        response.setUnionId(sp.getString(PermissionUtils.decodeString((Object) ""), ""));
        return response;
    }

    public static boolean clearLoginInfo(Context context) {
        return context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit().clear().commit();
    }
}
