/*
 * Builds an explicit Intent that opens LanguageSettingsActivity from any given Context.
 */
package norravio.android.v2.ui.newpreference

import android.content.Context
import android.content.Intent

object LanguageSettingsNavigator {
    fun createIntent(context: Context): Intent {
        return Intent(context, LanguageSettingsActivity::class.java)
    }
}
