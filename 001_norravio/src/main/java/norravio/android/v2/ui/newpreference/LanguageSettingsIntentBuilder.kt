package norravio.android.v2.ui.newpreference

import android.content.Context
import android.content.Intent

object LanguageSettingsIntentBuilder {
  /**
   * Creates intent to open the [LanguageSettingsActivity].
   *
   * @param context Context
   * @return intent
   */
  fun createIntent(context: Context): Intent {
    return Intent(context, LanguageSettingsActivity::class.java)
  }
}
