package norravio.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import norravio.android.AppPreferences;
import norravio.android.common.utils.ToastCompact;

/**
 * Short messages to the user that need no screen at hand, and the usage events the screens report
 * (sent through AnalyticsLogger).
 */
public final class ToastHelper {

    private static final ToastHelper INSTANCE = new ToastHelper();

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    private static void toast(String text, int duration) {
        Context context = AppPreferences.getAppContext();
        if (context != null && !TextUtils.isEmpty(text)) {
            ToastCompact.makeText(context, text, duration).show();
        }
    }

    public void show(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void showMessage(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void showError(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public void showToast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    /** duration: Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public void showToast(String text, int duration) {
        toast(text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void onEvent(String name) {
        AnalyticsLogger.getInstance().logEvent(name);
    }

    public void trackEvent(String name) {
        AnalyticsLogger.getInstance().logEvent(name);
    }

    public void reportEvent(String name) {
        AnalyticsLogger.getInstance().logEvent(name);
    }

    private void event(String name, String key, Object value) {
        try {
            AnalyticsLogger.getInstance().logEventWithParams(name, new JSONObject().put(key, value));
        } catch (JSONException e) {
            AnalyticsLogger.getInstance().logEvent(name);
        }
    }

    public void record(String name, int value) {
        event(name, "value", value);
    }

    public void report(String name, int value) {
        event(name, "value", value);
    }

    public void logFileOpen(String extension, boolean success) {
        event("app_file_open_" + extension, "success", success);
    }

    public void recordPreview(String extension, boolean success) {
        event("app_file_preview_" + extension, "success", success);
    }

    public void onNotificationToggled(boolean enabled) {
        event("app_notification_toggle", "enabled", enabled);
    }

    public void reportTeamInitResult(boolean success) {
        event("app_team_init_result", "success", success);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String decryptString(Object s) {
        return (String) s;
    }
}
