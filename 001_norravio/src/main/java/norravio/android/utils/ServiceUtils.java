/*
 * Thin static wrappers that look up Android system services from a Context and cast them to the
 * right manager type. They also start services and promote them to the foreground, and the
 * starting calls catch and print any exception instead of passing it on. Display size, network,
 * Wi-Fi, clipboard and notification calls each fetch the service afresh, with no caching.
 */
package norravio.android.utils;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;

import norravio.android.common.Preconditions;

/**
 * This class helps you to get some system service instance.
 */
public class ServiceUtils {

    /**
     * WindowManager.getDefaultDisplay is deprecated in newer SDKs, and so are the Display size
     * getters used below.
     */
    @SuppressWarnings("deprecation")
    private static Display getDisplay(Context context) {
        Preconditions.checkNotNull(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /** Starts a service; a refusal by the system (app in background) is logged and dropped. */
    public static void startServiceSafely(Context context, android.content.Intent intent) {
        // Any exception is caught, including the platform refusing a background start, so the
        // caller cannot tell whether the service started.
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startService(Context context, android.content.Intent intent) {
        startServiceSafely(context, intent);
    }

    public static void startForegroundServiceSafely(Context context, android.content.Intent intent) {
        try {
            // ContextCompat uses startForegroundService from API 26 on and plain startService
            // below that. A service started this way must call startForeground soon after, or the
            // system stops it.
            androidx.core.content.ContextCompat.startForegroundService(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Puts the service in the foreground, with the service type argument where the system takes one. */
    public static void startForegroundCompat(android.app.Service service, int notificationId, Notification notification) {
        // From API 29 the three-argument startForeground overload is used and the type argument is
        // passed through. Older releases only have the two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            service.startForeground(notificationId, notification, -1);
        } else {
            service.startForeground(notificationId, notification);
        }
    }

    public static void startForeground(android.app.Service service, int notificationId, Notification notification) {
        startForegroundCompat(service, notificationId, notification);
    }

    public static int getDisplayWidth(Context context) {
        Display display = getDisplay(context);
        // Width in pixels of the default display, as reported by the deprecated getter.
        return display.getWidth();
    }

    public static int getDisplayHeight(Context context) {
        Display display = getDisplay(context);
        return display.getHeight();
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        Preconditions.checkNotNull(context);
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static WifiInfo getWifiInfo(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        Preconditions.checkNotNull(context);
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkInfo getNetworkInfo(Context context, int networkType) {
        // ConnectivityManager returns null here when the device does not support the requested
        // network type.
        return getConnectivityManager(context).getNetworkInfo(networkType);
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        // Null when there is no active default network, so callers must check before reading
        // connection state.
        return getConnectivityManager(context).getActiveNetworkInfo();
    }

    private static WifiManager getWifiManager(Context context) {
        Preconditions.checkNotNull(context);
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static AlarmManager getAlarmManager(Context context) {
        Preconditions.checkNotNull(context);
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static ClipboardManager getClipboardManager(Context context) {
        Preconditions.checkNotNull(context);
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void copyToClipboard(Context context, String string) {
        ClipboardManager clipMgr = ServiceUtils.getClipboardManager(context);
        // The legacy android.text.ClipboardManager, which takes plain text only.
        clipMgr.setText(string);
    }

    public static NotificationManager getNotificationManager(Context context) {
        Preconditions.checkNotNull(context);
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void notify(Context context, int id, Notification notification) {
        // Posting again with the same id replaces the earlier notification instead of adding
        // another one.
        getNotificationManager(context).notify(id, notification);
    }
}
