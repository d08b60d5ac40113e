/*
 * Turns incoming intents into user-visible notifications: either a message with a given title and
 * body, or a reminder that a paid account is about to expire. On Android O and later, onCreate
 * first puts the service in the foreground with an app-name notification. onHandleIntent then
 * picks a branch by action. Each branch builds its notification through NotificationHelper and
 * attaches a PendingIntent that opens HandlePendingIntentActivity with NorravioHome as the target.
 * The expiry branch keeps its next reminder threshold in the account preferences, so each reminder
 * step fires at most once per cycle.
 */
package norravio.android.service

import android.app.PendingIntent
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationCompat
import norravio.android.AccountManager2
import norravio.android.HandlePendingIntentActivity
import norravio.android.NorravioAppContext
import norravio.android.R
import norravio.android.common.UserInfo
import norravio.android.utils.AnalyticsLogger
import norravio.android.utils.ServiceLauncher
import norravio.android.v2.ui.albumbackup.AlbumBackupStrings

class NotificationService : NorravioIntentService(AlbumBackupStrings.decode("")) {
    /**
     * Set in onCreate, before any intent reaches onHandleIntent, and shared by the foreground,
     * message and expiry notifications.
     */
    private lateinit var notificationHelper: NotificationHelper

    override fun onCreate() {
        super.onCreate()
        notificationHelper = NotificationHelper(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceLauncher.startForegroundCompat(
                this,
                815,
                notificationHelper.buildForegroundNotification(R.string.app_name).build()
            )
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // Null intents, intents with no action and unrecognised actions are all ignored without
        // any notification.
        if (intent == null) {
            return
        }
        when (intent.getAction() ?: return) {

            ACTION_NOTIFY_MESSAGE -> {
                val title: String? = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE)
                val content: String? = intent.getStringExtra(EXTRA_NOTIFICATION_CONTENT)
                // Both extras must be present; if either is missing, the !! throws a
                // NullPointerException.
                showMessageNotification(title!!, content!!)
                return

            }

            ACTION_ACCOUNT_WILL_EXPIRE -> {
                showExpireNotification()
                return

            }

        }
    }

    private fun showMessageNotification(title: String, content: String) {
        AnalyticsLogger.getInstance().logEvent("app_notice_task_arrive")
        val intent: Intent = Intent(
            NorravioAppContext.appContext,
            HandlePendingIntentActivity::class.java
        )
        intent.putExtra("target_activity", "NorravioHome")
        // Only message taps carry this extra; the expiry notification's intent omits it.
        intent.putExtra("extra_action", ACTION_CLICK_NOTIFY)
        val builder: NotificationCompat.Builder = notificationHelper.buildMessageNotification(title, content)
            .setContentIntent(
                PendingIntent.getActivity(
                    NorravioAppContext.appContext,
                    0,
                    intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_UPDATE_CURRENT or
                        PendingIntent.FLAG_IMMUTABLE
                    else
                        PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        notificationHelper.show(
            814,
            builder
        )
    }

    private fun showExpireNotification() {
        // Only logged-in paid users can get a reminder.
        if (!AccountManager2.getInstance().isLoggedIn) {
            return
        }
        val userInfo: UserInfo = UserInfo.getFromDb()
        if (!userInfo.isPaidUser()) {
            return
        }
        // The count is one plus the whole days left, except that exactly zero stays 0; for
        // example, 2.5 days gives 1 + 2 = 3.
        val leftTimeInDays: Long = if (userInfo.getExpireLeftTime() == 0L) 0 else 1 + userInfo.getExpireLeftTime() / 86400000L
        if (leftTimeInDays > 7) {
            return
        }
        val pref: SharedPreferences = AccountManager2.getInstance().preferences
        var showNotification = false
        // The preference holds the next threshold due and defaults to 7; firing moves it 7 to 3 to
        // 1 and back to 7. With 7 stored and 7 days left, the reminder shows and 3 is stored, so
        // nothing more shows until the count reaches 3.
        if (leftTimeInDays == 7L && leftTimeInDays == pref.getLong("pref_key_account_expire_notification", 7)) {
            showNotification = true
            pref.edit().putLong(
                "pref_key_account_expire_notification",
                3
            ).apply()
        } else if (leftTimeInDays == 3L && leftTimeInDays == pref.getLong("pref_key_account_expire_notification", 7)) {
            showNotification = true
            pref.edit().putLong(
                "pref_key_account_expire_notification",
                1
            ).apply()
        } else if (leftTimeInDays == 1L && leftTimeInDays == pref.getLong("pref_key_account_expire_notification", 7)) {
            showNotification = true
            pref.edit().putLong(
                "pref_key_account_expire_notification",
                7
            ).apply()
        }
        if (showNotification) {
            val intent: Intent = Intent(
                NorravioAppContext.appContext,
                HandlePendingIntentActivity::class.java
            )
            intent.putExtra("target_activity", "NorravioHome")
            // FLAG_ONE_SHOT lets the tap intent fire only once, and setAutoCancel removes the
            // notification when it is tapped.
            val builder: NotificationCompat.Builder = notificationHelper.buildExpireNotification(userInfo.isInTeam())
                .setContentIntent(
                    PendingIntent.getActivity(
                        NorravioAppContext.appContext,
                        0,
                        intent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_ONE_SHOT or
                            PendingIntent.FLAG_IMMUTABLE
                        else
                            PendingIntent.FLAG_ONE_SHOT
                    )
                )
                .setAutoCancel(true)
            notificationHelper.show(
                812,
                builder
            )
        }
    }

    companion object {
        const val ACTION_CLICK_NOTIFY: String = "action.CLICK_NOTIFY"
        private const val ACTION_ACCOUNT_WILL_EXPIRE = "norravio.android.server.action.ACCOUNT_WILL_EXPIRE"
        private const val ACTION_NOTIFY_MESSAGE = "norravio.android.server.action.NOTIFY_MESSAGE"
        private const val EXTRA_NOTIFICATION_TITLE: String = "extra.NOTIFICATION_TITLE"
        private const val EXTRA_NOTIFICATION_CONTENT: String = "extra.NOTIFICATION_CONTENT"
    }
}
