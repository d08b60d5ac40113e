package com.tencent.tbs.license.reader;

import android.content.Context;
import android.content.SharedPreferences;

/** The reader's preferences with an editor ready for writing. */
public class PrefsHolder {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public PrefsHolder(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
