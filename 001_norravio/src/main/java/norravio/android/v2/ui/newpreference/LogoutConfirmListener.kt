/*
 * On confirmation, dismisses the dialog first and then runs ClearCacheTask for the owning
 * listener's fragment.
 */
package norravio.android.v2.ui.newpreference

import android.content.DialogInterface

class LogoutConfirmListener(private val owner: ClearCacheClickListener): DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    di.dismiss()
    ClearCacheTask(owner.fragment).execute()
  }
}
