/*
 * Builds progress notifications and asks NotificationService to post messages, starting it through
 * ServiceStarter, which only prints exceptions when the start fails.
 */
package norravio.android.service

import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.utils.ServiceStarter

/**
 * 显示应用通知的Helper类。
 */
open class NotificationHelper2 @JvmOverloads constructor(
    context: Context,
    importance: Int = NotificationManagerCompat.IMPORTANCE_LOW
) : NotificationHelper(context, importance) {

    /**
     * Titled with the app name, ongoing, alerting once, with a determinate bar at 0 of 100.
     */
    fun createProgressBuilder(): NotificationCompat.Builder =
        newBuilder().setContentTitle(context.getString(R.string.app_name))
            .setOnlyAlertOnce(true).setOngoing(true).setProgress(100, 0, false)

    companion object {
    /**
     * 显示应用通知。
     * @param context 用于获取context
     * @param title 通知title标题
     * @param content 通知content内容
     */
    fun showNotification(context: Context?, title: String, content: String) {
        // Title and content travel as extras; context must be non-null because of the assertion
        // below.
        val i = Intent(context, NotificationService::class.java)
        i.setAction("norravio.android.server.action.NOTIFY_MESSAGE")
        i.putExtra("extra.NOTIFICATION_TITLE", title)
        i.putExtra("extra.NOTIFICATION_CONTENT", content)
        ServiceStarter.startForegroundService(context!!, i)
    }

    //显示账户即将过期的提醒通知
    fun showAccountExpiredNotification() {
        // Uses the application context and sends only the action, with no extras.
        val i = Intent(NorravioAppContext.appContext,
            NotificationService::class.java)
        i.setAction("norravio.android.server.action.ACCOUNT_WILL_EXPIRE")
        ServiceStarter.startForegroundService(NorravioAppContext.appContext, i)
    }
}
}
