/*
 * Creates a notification channel on construction and hands out NotificationCompat builders bound
 * to it; notify builds and posts them. The createBuilder, setTitleAndBody and show overloads all
 * funnel into newBuilder and notify, so changing the small icon or the channel there affects every
 * notification built here. The companion does not post directly: it sends a message or an account
 * expiry alert through NotificationService as action intents.
 */
package norravio.android.service

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.utils.ServiceUtils

/**
 * Builds the app's notifications on one channel and posts them.
 */
open class NotificationHelper @JvmOverloads constructor(
    protected val context: Context,
    importance: Int = NotificationManagerCompat.IMPORTANCE_LOW
) {
    /**
     * Importance picks the channel: IMPORTANCE_HIGH or above gives norravio_alert, while the
     * default IMPORTANCE_LOW gives norravio, so alerts and quiet notices sit on separate channels.
     */
    private val channelId = if (importance >= NotificationManagerCompat.IMPORTANCE_HIGH) "norravio_alert" else "norravio"

    init {
        // Channels exist only from Android O, and earlier versions ignore channelId. This runs for
        // each instance, so every helper with the same importance registers the same channel
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat.from(context).createNotificationChannel(
                NotificationChannelCompat.Builder(channelId, importance)
                    .setName(context.getString(R.string.app_name)).build())
        }
    }

    fun newBuilder(): NotificationCompat.Builder =
        NotificationCompat.Builder(context, channelId).setSmallIcon(R.drawable.ic_stat_notify_syncing)

    fun createBuilder(): NotificationCompat.Builder = newBuilder()

    fun createBuilder(title: String?, body: String?): NotificationCompat.Builder =
        newBuilder().setContentTitle(title).setContentText(body)

    fun createBuilder(titleRes: Int, bodyRes: Int): NotificationCompat.Builder =
        createBuilder(context.getString(titleRes), context.getString(bodyRes))

    fun createNotification(titleRes: Int, bodyRes: Int): NotificationCompat.Builder = createBuilder(titleRes, bodyRes)

    fun setTitleAndBody(title: String?, body: String?): NotificationCompat.Builder = createBuilder(title, body)

    fun setTitleAndBody(titleRes: Int, bodyRes: Int): NotificationCompat.Builder = createBuilder(titleRes, bodyRes)

    /**
     * Ongoing notifications cannot be swiped away, which suits a foreground service's status.
     */
    fun buildForegroundNotification(titleRes: Int): NotificationCompat.Builder =
        newBuilder().setContentTitle(context.getString(titleRes)).setOngoing(true)

    /**
     * Auto-cancel removes the notification once the user taps it.
     */
    fun buildMessageNotification(title: String?, content: String?): NotificationCompat.Builder =
        createBuilder(title, content).setAutoCancel(true)

    fun buildExpireNotification(inTeam: Boolean): NotificationCompat.Builder =
        createBuilder(R.string.app_name, if (inTeam) R.string.account_team_will_expire else R.string.account_will_expire)

    fun show(id: Int, builder: NotificationCompat.Builder) {
        notify(id, builder)
    }

    fun showNotification(id: Int, builder: NotificationCompat.Builder) {
        notify(id, builder)
    }

    /**
     * Posting with an id that is already shown replaces that notification.
     */
    fun notify(id: Int, builder: NotificationCompat.Builder) {
        val n: Notification = builder.build()
        NotificationManagerCompat.from(context).notify(id, n)
    }

    companion object {

    fun showNotification(context: Context?, title: String, content: String) {
        var intent = Intent(context, NotificationService::class.java)
        intent.action = "norravio.android.server.action.NOTIFY_MESSAGE"
        intent.putExtra("extra.NOTIFICATION_TITLE", title)
        intent.putExtra("extra.NOTIFICATION_CONTENT", content)
        // A null context throws here through the non-null assertion.
        ServiceUtils.startForegroundServiceSafely(context!!, intent)
    }

    fun notifyAccountWillExpire() {
        var intent = Intent(NorravioAppContext.appContext, NotificationService::class.java)
        intent.action = "norravio.android.server.action.ACCOUNT_WILL_EXPIRE"
        // Uses the application context, so it can be called without any Context at hand.
        ServiceUtils.startForegroundServiceSafely(NorravioAppContext.appContext, intent)
    }
}
}
