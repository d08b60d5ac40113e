/*
 * Stand-in for Google Analytics' EasyTracker (analytics SDK v2, not served by any registry). The app only reports
 * screen views and events through it; this plain stand-in sends nothing anywhere so the app's calls
 * can run. Members are the ones the app calls.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
    private static final EasyTracker INSTANCE = new EasyTracker();

    private Context context;

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static EasyTracker getTracker() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void activityStart(Activity activity) {
        setContext(activity);
    }

    public void activityStop(Activity activity) {
    }

    public void trackView(String name) {
    }

    public void trackEvent(String category, String action, String label, long value) {
    }
}
