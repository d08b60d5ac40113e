/*
 * On click, closes the given report dialog fragment and does nothing else.
 */
package norravio.android.v2.ui.accountreport

import android.view.View

internal class DismissClickListener(private val dialog: ReportDialogFragment)
  : View.OnClickListener {

  override fun onClick(v: View) {
    dialog.dismiss()
  }
}
