/*
 * Wraps service starts so that failures are printed rather than thrown, and picks the
 * startForeground overload by Android version.
 */
package norravio.android.utils

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

object ServiceLauncher {
    @JvmStatic
    fun startServiceSafely(context: Context, intent: Intent) {
        try {
            // Any exception from startService, such as Android refusing a start from the
            // background, is printed and dropped. The caller gets no sign that the start failed.
            context.startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun startForegroundServiceSafely(context: Context, intent: Intent) {
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun startForegroundCompat(service: Service, notificationId: Int, notification: Notification) {
        // On Android Q and later, the manifest type flag asks for every foreground service type
        // the service declares in its manifest. This call is not wrapped, so its exceptions reach
        // the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        } else {
            service.startForeground(notificationId, notification)
        }
    }
}
