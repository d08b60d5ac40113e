/*
 * Submits the activity's selected report index when it lies in 0..6, then resets it to -1.
 * Negative or larger indices are ignored.
 */
package norravio.android.v2.ui.accountreport

import android.view.View

internal class ReportItemClickListener(private val parent: ReportConfirmClickListener) : View.OnClickListener {

  override fun onClick(v: View) {
    val i = parent.activity.selectedIndex
    if (i < 0) {
      return
    }

    if (6 >= i) {
      ReportSubmitTask(parent.activity).execute(parent.activity.selectedIndex)
      parent.activity.selectedIndex = -1
    }
  }
}
