/*
 * Builds an explicit Intent that opens NotificationSettingsActivity from any given Context, for
 * callers that start that screen.
 */
package norravio.android.v2.ui.newpreference

import android.content.Context
import android.content.Intent

object NotificationSettingsNavigator {
    fun createIntent(context: Context): Intent {
        return Intent(context, NotificationSettingsActivity::class.java)
    }
}
