/*
 * Stores one AuthInfo record in a private SharedPreferences file and restores it. saveAccount
 * writes eight fields and commits them together, loadAccount rebuilds an AuthInfo from them, and
 * clearAccount wipes the file. Each key comes from a decoder call, and save and load use the same
 * decoder call for each field, so a value round-trips only while those pairs stay aligned.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.dao.SystemPropertyDao;
import norravio.android.i.i.AsyncRunner;

class WeChatAccountStore {
    private static final String PREFS_NAME = "";

    public static boolean saveAccount(Context context, AuthInfo account) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(AsyncRunner.decode(""), account.getUid());
        editor.putString(SystemPropertyDao.unscramble((Object) ""), account.getNickname());
        editor.putInt(AsyncRunner.decode(""), account.getStatus());
        editor.putString(SystemPropertyDao.unscramble((Object) ""), account.getPhone());
        editor.putString(AsyncRunner.decode(""), account.getEmail());
        editor.putString(SystemPropertyDao.unscramble((Object) ""), account.getAvatarUrl());
        editor.putString(AsyncRunner.decode(""), account.getSessionToken());
        editor.putString(SystemPropertyDao.unscramble((Object) ""), account.getRefreshToken());
        // commit writes synchronously, and its false result for a failed write is passed straight
        // to the caller.
        return editor.commit();
    }

    public static AuthInfo loadAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // This never returns null: missing strings default to empty and status defaults to -1, so
        // -1 marks an account that was never saved or was cleared.
        AuthInfo account = new AuthInfo();
        account.setUid(prefs.getString(AsyncRunner.decode(""), ""));
        account.setNickname(prefs.getString(SystemPropertyDao.unscramble((Object) ""), ""));
        account.setStatus(prefs.getInt(AsyncRunner.decode(""), -1));
        account.setPhone(prefs.getString(SystemPropertyDao.unscramble((Object) ""), ""));
        account.setEmail(prefs.getString(AsyncRunner.decode(""), ""));
        account.setAvatarUrl(prefs.getString(SystemPropertyDao.unscramble((Object) ""), ""));
        account.setSessionToken(prefs.getString(AsyncRunner.decode(""), ""));
        account.setRefreshToken(prefs.getString(SystemPropertyDao.unscramble((Object) ""), ""));

        return account;
    }

    public static boolean clearAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Removes every key in this preferences file, not only the eight account fields.
        return prefs.edit().clear().commit();
    }
}
