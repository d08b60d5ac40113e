package norravio.android.v2.ui.newpreference

import android.content.Context
import android.content.Intent

/**
 * Object for creating intents to navigate to notification settings
 */
object NotificationSettingsIntentBuilder {
    /**
     * Creates intent to open the [NotificationSettingsActivity].
     *
     * @param context Context
     * @return intent
     */
    fun createIntent(context: Context): Intent {
        return Intent(context, NotificationSettingsActivity::class.java)
    }
}
