package norravio.android.utils;

import android.app.Activity;

/**
 * Holds the activity a screen works for.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
