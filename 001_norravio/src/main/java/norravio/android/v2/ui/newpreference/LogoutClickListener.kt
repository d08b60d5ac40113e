/*
 * Asks for logout confirmation in an alert dialog. OK passes this listener to
 * LogoutDialogClickListener, and Cancel has no listener, so it only closes the dialog.
 */
package norravio.android.v2.ui.newpreference

import android.view.View
import androidx.appcompat.app.AlertDialog
import norravio.android.R

class LogoutClickListener(private val fragment: SettingFragment): View.OnClickListener {
  override fun onClick(v: View) {
    // context!! throws if the fragment is detached when the click arrives.
    AlertDialog.Builder(fragment.context!!).apply {
      setTitle(fragment.resources.getText(R.string.logout))
      setMessage(fragment.resources.getText(R.string.account_logout_warning))
      setPositiveButton(R.string.OK, LogoutDialogClickListener(this@LogoutClickListener))
        .setNegativeButton(R.string.cancel, null)
    }.show()
  }
}
