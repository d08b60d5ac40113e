package norravio.android.utils;

/**
 * The app's event reports, and its hidden-string helpers (each hands its argument back unchanged).
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /** Reports a named event to the app's event log. */
    public void track(String event) {
        com.bytedance.applog.AppLog.onEventV3(event);
    }

    public static String decode(Object s) {
        return (String) s;
    }
}
