/*
 * Opens the language settings screen, and skips the click when the fragment is not attached to an
 * activity.
 */
package norravio.android.v2.ui.newpreference

import android.view.View

class LanguageSettingsClickListener(private val fragment: SettingFragment): View.OnClickListener {
  override fun onClick(v: View) {
    if (fragment.activity != null) {
      fragment.startActivity(LanguageSettingsNavigator.createIntent(fragment.activity!!))
    }
  }
}
