/*
 * Posts a high-priority notification whose builder comes from a caller-supplied function, with an
 * optional tap intent.
 */
package norravio.android.utils

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import norravio.android.service.NotificationHelper

/**
 * 用于发送系统通知的工具对象。
 */
object NotificationSender {
    const val NOTIFICATION_ID: Int = 245
    @JvmStatic
    @JvmOverloads
    fun show(context: Context, id: Int, f: (Context, NotificationHelper) -> NotificationCompat.Builder, pendingIntent: PendingIntent? = null) {
        // The factory gets a helper created at high importance and returns the builder to post.
        val builder = f.invoke(context, NotificationHelper(context, NotificationManagerCompat.IMPORTANCE_HIGH))
        pendingIntent?.let { builder.setContentIntent(it) }
        // Default sound, vibration and lights plus high priority are applied after the factory,
        // overriding what it set.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)

        val manager = NotificationManagerCompat.from(context)
        // Posting again with the same id updates the existing notification.
        manager.notify(id, builder.build())
    }
}
