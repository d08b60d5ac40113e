package norravio.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small UI state kept across starts: whether the drawer's app-promotion entry shows its red dot.
 */
public class AppState {
    private static final String PREFS = "app_state";
    private static final String KEY_PROMOTION_SEEN = "promotion_apps_seen";

    private final SharedPreferences prefs;

    public AppState(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean shouldShowRedDot() {
        return !prefs.getBoolean(KEY_PROMOTION_SEEN, false);
    }
}
