package norravio.android.cache;

import android.content.Context;
import android.content.SharedPreferences;

import norravio.android.AppPreferences;

/**
 * The launch state the splash screen reads: whether this is the first launch, and whether a saved
 * folder state waits from an earlier run.
 */
public final class DirectoryStateCache {

    private static final String PREFS = "directory_state";
    private static final String KEY_FIRST_LAUNCH = "first_launch";
    private static final String KEY_PENDING_STATE = "pending_state";

    private DirectoryStateCache() {
    }

    private static SharedPreferences prefs() {
        return AppPreferences.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isFirstLaunch() {
        return prefs().getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void clearFirstLaunch() {
        prefs().edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
    }

    public static boolean hasPendingState() {
        return prefs().getBoolean(KEY_PENDING_STATE, false);
    }

    public static void setPendingState() {
        prefs().edit().putBoolean(KEY_PENDING_STATE, true).apply();
    }

    public static void clearPendingState() {
        prefs().edit().remove(KEY_PENDING_STATE).apply();
    }
}
