/*
 * Starts services with any exception printed rather than thrown, and puts a running service in the
 * foreground using the overload that fits the device's API level.
 */
package norravio.android.utils

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat

object ServiceUtils {
    /**
     * 安全地启动普通的Service
     */
    @JvmStatic
    fun startServiceSafely(context: Context, intent: Intent) {
        try {
            context.startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 安全地启动前台Service
     */
    @JvmStatic
    fun startForegroundServiceSafely(context: Context, intent: Intent) {
        try {
            // ContextCompat calls startForegroundService on API 26 and up and startService below
            // that. The started service must then call startForeground itself, for example through
            // startForegroundCompat.
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 按系统版本将Service置于前台
     */
    @JvmStatic
    fun startForegroundCompat(service: Service, notificationId: Int, notification: Notification) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later, -1 is ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST, which
            // applies the service types declared in the manifest.
            service.startForeground(notificationId, notification, -1)
        } else {
            service.startForeground(notificationId, notification)
        }
    }
}
