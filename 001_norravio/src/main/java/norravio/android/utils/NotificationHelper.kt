/*
 * Posts a notification under an id the caller chooses. The caller's factory receives the context
 * and a NotificationHelper2 built with 4 and returns a builder. An optional tap intent is then
 * attached, and the builder gets default sound, vibration and lights plus high priority.
 */
package norravio.android.utils

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import norravio.android.service.NotificationHelper2

object NotificationHelper {
    const val NOTIFICATION_ID = 245

    @JvmOverloads
    @JvmStatic
    fun showNotification(
        context: Context, notificationId: Int,
        builderCreator: (Context, NotificationHelper2) -> NotificationCompat.Builder,
        pending: PendingIntent? = null
    ) {
        val helper = NotificationHelper2(context, 4)
        val builder = builderCreator(context, helper)
        if (pending != null) {
            builder.setContentIntent(pending)
        }
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        // Posting again with the same id replaces the earlier notification.
        NotificationManagerCompat.from(context).notify(notificationId, builder.build())
    }
}
