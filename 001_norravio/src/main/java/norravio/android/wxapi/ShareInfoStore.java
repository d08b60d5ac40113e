/*
 * Saves a ShareInfo's scalar fields into a private SharedPreferences file and rebuilds a ShareInfo
 * from it; clearShareInfo wipes the file, and all three methods use the file named by PREFS_NAME.
 * Keys come from decode helpers on other classes at each call, so a field round-trips only if save
 * and load resolve the same key for it. The permission list is neither written nor read, so a
 * loaded object has null permissions.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.utils.CollectionUtils;
import norravio.android.v2.SchedulerProviders;

/** A util class contains SharedPreferences operation of {@link ShareInfo} */
class ShareInfoStore {

    private static final String PREFS_NAME = "";

    public static boolean saveShareInfo(Context context,
                                        ShareInfo response) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SchedulerProviders.decodeString(""),
                response.getOpenId())
                .putString(CollectionUtils.decodeString(""), response.getAccessToken())
                .putInt(SchedulerProviders.decodeString(""), response.getErrCode())
                .putString(CollectionUtils.decodeString(""), response.getAvatarUrl())
                .putString(SchedulerProviders.decodeString(""), response.getNickname())
                .putString(CollectionUtils.decodeString(""), response.getRefreshToken())
                .putString(SchedulerProviders.decodeString(""), response.getUserId())
                .putString(CollectionUtils.decodeString(""), response.getSessionId());
        // commit blocks until the write finishes and returns whether it succeeded.
        return editor.commit();
    }

    public static ShareInfo loadShareInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // Missing entries come back as empty strings and errCode -1, so an object loaded from an
        // empty store fails ShareInfo.isValid.
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setOpenId(sp.getString(SchedulerProviders.decodeString(""), ""));
        shareInfo.setAccessToken(sp.getString(CollectionUtils.decodeString(""), ""));
        shareInfo.setErrCode(sp.getInt(SchedulerProviders.decodeString(""), -1));
        shareInfo.setAvatarUrl(sp.getString(CollectionUtils.decodeString(""), ""));
        shareInfo.setNickname(sp.getString(SchedulerProviders.decodeString(""), ""));
        shareInfo.setRefreshToken(sp.getString(CollectionUtils.decodeString(""), ""));
        shareInfo.setUserId(sp.getString(SchedulerProviders.decodeString(""), ""));
        shareInfo.setSessionId(sp.getString(CollectionUtils.decodeString(""), ""));
        return shareInfo;
    }

    public static boolean clearShareInfo(Context context) {
        // Removes every key in this file, not only the ones written above, in one synchronous
        // commit.
        return context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE).edit().clear().commit();
    }
}
