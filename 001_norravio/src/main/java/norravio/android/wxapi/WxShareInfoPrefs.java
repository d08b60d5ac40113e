/*
 * Persists the five WxShareInfo fields in one private preferences file, reads them back into a new
 * object, and can wipe the whole file. Keys come from decode calls on SobotChatStrings and
 * NorravioObjectNotFoundException.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.v2.ui.sobotchat.SobotChatStrings;

class WxShareInfoPrefs {
    private static final String prefsName = "";

    public static boolean saveShareInfo(Context context, WxShareInfo shareInfo) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(SobotChatStrings.decode(""), shareInfo.getTitle());
        // type is the only int entry, so it goes through putInt.
        editor.putInt(NorravioObjectNotFoundException.decode(""), shareInfo.getType());
        editor.putString(SobotChatStrings.decode(""), shareInfo.getThumbUrl());
        editor.putString(NorravioObjectNotFoundException.decode(""), shareInfo.getDescription());
        editor.putString(SobotChatStrings.decode(""), shareInfo.getLink());
        // Returns commit's result, which is false when the write fails.
        return editor.commit();
    }

    public static WxShareInfo loadShareInfo(Context context) {
        final WxShareInfo shareInfo = new WxShareInfo();
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

        shareInfo.setTitle(prefs.getString(NorravioObjectNotFoundException.decode(""), ""));
        // A missing type reads back as -1, while missing strings read back as empty.
        shareInfo.setType(prefs.getInt(SobotChatStrings.decode(""), -1));
        shareInfo.setThumbUrl(prefs.getString(NorravioObjectNotFoundException.decode(""), ""));
        shareInfo.setDescription(prefs.getString(SobotChatStrings.decode(""), ""));
        shareInfo.setLink(prefs.getString(NorravioObjectNotFoundException.decode(""), ""));

        return shareInfo;
    }

    public static boolean clearShareInfo(Context context) {
        // clear drops every entry in the file, and commit returns whether that write succeeded.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
