/*
 * On click, opens a fresh report dialog whose confirm button is wired to a ReportItemClickListener
 * that reaches back to this listener's activity.
 */
package norravio.android.v2.ui.accountreport

import android.view.View

internal class ReportConfirmClickListener(val activity: AccountReportActivity) : View.OnClickListener {

  override fun onClick(v: View) {
    val reportDialogFragment = ReportFragmentFactory.create()
    reportDialogFragment.setConfirmListener(ReportItemClickListener(this)).show(activity.supportFragmentManager, "dialog_report_confirm")
  }
}
