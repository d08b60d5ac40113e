/*
 * Saves eight WxToken fields to one private preferences file, loads them into a fresh WxToken, and
 * can clear the file. Keys come alternately from ExceedMaxRemoteListThreshold.unscramble and
 * PathConstants.decode, and loadToken repeats saveToken's calls in the same order, field for
 * field.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.v2.constants.PathConstants;

class WxTokenPrefs {
    private static final String prefsName = "";

    public static boolean saveToken(Context context, WxToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(ExceedMaxRemoteListThreshold.unscramble(""), token.getOpenId());
        editor.putString(PathConstants.decode(""), token.getAccessToken());
        // expiresIn is the only int field; permissions is not saved at all.
        editor.putInt(ExceedMaxRemoteListThreshold.unscramble(""), token.getExpiresIn());
        editor.putString(PathConstants.decode(""), token.getUnionId());
        editor.putString(ExceedMaxRemoteListThreshold.unscramble(""), token.getRefreshToken());
        editor.putString(PathConstants.decode(""), token.getScope());
        editor.putString(ExceedMaxRemoteListThreshold.unscramble(""), token.getNickname());
        editor.putString(PathConstants.decode(""), token.getAvatarUrl());
        // Returns commit's result, so callers learn whether the write succeeded.
        return editor.commit();
    }

    public static WxToken loadToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        final WxToken token = new WxToken();

        token.setOpenId(prefs.getString(ExceedMaxRemoteListThreshold.unscramble(""), ""));
        token.setAccessToken(prefs.getString(PathConstants.decode(""), ""));
        // A missing expiry reads back as -1, which WxToken.isValid rejects; missing strings read
        // back as empty.
        token.setExpiresIn(prefs.getInt(ExceedMaxRemoteListThreshold.unscramble(""), -1));
        token.setUnionId(prefs.getString(PathConstants.decode(""), ""));
        token.setRefreshToken(prefs.getString(ExceedMaxRemoteListThreshold.unscramble(""), ""));
        token.setScope(prefs.getString(PathConstants.decode(""), ""));
        token.setNickname(prefs.getString(ExceedMaxRemoteListThreshold.unscramble(""), ""));
        token.setAvatarUrl(prefs.getString(PathConstants.decode(""), ""));

        return token;
    }

    public static boolean clearToken(Context context) {
        // Removes every entry in this file and returns commit's result.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
