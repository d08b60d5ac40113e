package io.zalmedor.appchooser.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app the user chose to open each MIME type with, kept until the user resets the defaults.
 */
public class ActivityInfosRepository {

    private static final String PREFS = "app_chooser_defaults";

    private final SharedPreferences prefs;

    public ActivityInfosRepository(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The remembered app for mimeType, or null. */
    public ComponentName getActivityInfo(String mimeType) {
        String s = prefs.getString(mimeType, null);
        return s == null ? null : ComponentName.unflattenFromString(s);
    }

    public void saveActivityInfo(String mimeType, ComponentName component) {
        prefs.edit().putString(mimeType, component.flattenToString()).apply();
    }

    public void deleteAllActivityInfos() {
        prefs.edit().clear().apply();
    }
}
