/*
 * Stores one web page's url, title, thumbnail url and description in the private "web_page"
 * preferences, and rebuilds a WebPageInfo from those same entries.
 */
package norravio.android.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.common.sort.NaturalOrderComparator;
import norravio.android.model.SearchItemInfo;

class WebPagePrefs {
    private static final String prefsName = "web_page";

    public static boolean saveWebPage(Context context, WebPageInfo webPage) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString("url", webPage.getUrl());
        editor.putString(NaturalOrderComparator.decode(""), webPage.getTitle());
        editor.putString(SearchItemInfo.decode(""), webPage.getThumbUrl());
        editor.putString("desc", webPage.getDescription());
        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public static WebPageInfo loadWebPage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Reads with the same key expressions as saveWebPage; any missing entry comes back as an
        // empty string, not null.
        return new WebPageInfo(
                prefs.getString("url", ""),
                prefs.getString(NaturalOrderComparator.decode(""), ""),
                prefs.getString(SearchItemInfo.decode(""), ""),
                prefs.getString("desc", "")
        );
    }
}
