/*
 * Builds an explicit intent for LanguageSettingsActivity from any given context.
 */
package norravio.android.v2.ui.newpreference

import android.content.Context
import android.content.Intent

class LanguageSettingsIntent {
  fun createIntent(context: Context) = Intent(context, LanguageSettingsActivity::class.java)
}
