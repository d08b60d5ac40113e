package norravio.android.service

import android.content.Context
import android.content.Intent
import norravio.android.NorravioAppContext
import norravio.android.utils.ServiceUtils

object NotificationHelper {

    fun showNotification(context: Context?, title: String, content: String) {
        var intent = Intent(context, NotificationService::class.java)
        intent.action = "norravio.android.server.action.NOTIFY_MESSAGE"
        intent.putExtra("extra.NOTIFICATION_TITLE", title)
        intent.putExtra("extra.NOTIFICATION_CONTENT", content)
        ServiceUtils.startForegroundServiceSafely(context!!, intent)
    }

    fun notifyAccountWillExpire() {
        var intent = Intent(NorravioAppContext.appContext, NotificationService::class.java)
        intent.action = "norravio.android.server.action.ACCOUNT_WILL_EXPIRE"
        ServiceUtils.startForegroundServiceSafely(NorravioAppContext.appContext, intent)
    }
}
