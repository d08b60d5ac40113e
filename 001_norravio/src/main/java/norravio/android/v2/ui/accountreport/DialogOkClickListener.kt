/*
 * Dismisses the success dialog first, then passes the same click to its okListener if one was set.
 */
package norravio.android.v2.ui.accountreport

import android.view.View

internal class DialogOkClickListener(private val dialog: ReportSucceedDialog) : View.OnClickListener {

  override fun onClick(v: View) {
    dialog.dismiss()
    if (dialog.okListener != null) {
      dialog.okListener!!.onClick(v)
    }
  }
}
