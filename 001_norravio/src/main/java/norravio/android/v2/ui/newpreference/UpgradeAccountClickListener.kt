/*
 * Starts the account upgrade screen with the intent that UpgradeAccountActivity.createIntent
 * builds from the fragment's context, which may be null.
 */
package norravio.android.v2.ui.newpreference

import android.view.View
import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity

class UpgradeAccountClickListener(private val fragment: SettingFragment): View.OnClickListener {
  override fun onClick(v: View) {
    val intent = UpgradeAccountActivity.createIntent(fragment.context)
    fragment.startActivity(intent)
  }
}
