/*
 * Stores one TokenInfo in a private SharedPreferences file. saveToken commits five fields
 * together, loadToken rebuilds a TokenInfo with defaults for absent fields, and clearToken wipes
 * the file. For each field, save and load take the key from different decoder classes,
 * ErrorStrings on one side and NSLink on the other, so each such pair must yield the same name for
 * a value to round-trip.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.model.json.NSLink;
import norravio.android.v2.util.ErrorStrings;

class WeChatTokenStore {
    private static final String PREFS_NAME = "";

    public static boolean saveToken(Context context, TokenInfo token) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(ErrorStrings.decode((Object) ""), token.getUserName());
        editor.putInt(NSLink.decode(""), token.getStatusCode());
        editor.putString(ErrorStrings.decode((Object) ""), token.getAccessToken());
        editor.putString(NSLink.decode(""), token.getRefreshToken());
        editor.putString(ErrorStrings.decode((Object) ""), token.getOpenId());

        // commit is synchronous, and its result tells whether the write reached storage.
        return editor.commit();
    }

    public static TokenInfo loadToken(Context context) {
        TokenInfo token = new TokenInfo();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        token.setUserName(prefs.getString(NSLink.decode(""), ""));
        // -1 is what a store that was never saved or was cleared returns for status, and the
        // strings there default to empty.
        token.setStatusCode(prefs.getInt(ErrorStrings.decode((Object) ""), -1));
        token.setAccessToken(prefs.getString(NSLink.decode(""), ""));
        token.setRefreshToken(prefs.getString(ErrorStrings.decode((Object) ""), ""));
        token.setOpenId(prefs.getString(NSLink.decode(""), ""));

        return token;
    }

    public static boolean clearToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Removes every entry in this file, not just the five token fields.
        return prefs.edit().clear().commit();
    }
}
