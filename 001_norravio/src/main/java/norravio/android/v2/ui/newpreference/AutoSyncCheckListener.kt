/*
 * Writes a toggle's new checked state straight into the shared account manager's autoSync setting,
 * with no other effect.
 */
package norravio.android.v2.ui.newpreference

import android.widget.CompoundButton
import norravio.android.AccountManager2

object AutoSyncCheckListener : CompoundButton.OnCheckedChangeListener {
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    AccountManager2.getInstance().autoSync = isChecked
  }
}
