/*
 * Keeps the report button in step with a check box. Checking it shows the clickable background and
 * enables clicks, and unchecking reverts both.
 */
package norravio.android.v2.ui.accountreport

import android.widget.Button
import android.widget.CompoundButton
import norravio.android.R

internal class ReportCheckedListener(private val dialog: ReportDialogFragment) : CompoundButton.OnCheckedChangeListener {

  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    if (isChecked) {
      // The button is looked up again on each change, and requireView throws if the dialog has no
      // view yet.
      dialog.requireView().findViewById<Button>(R.id.bt_report).setBackgroundResource(R.drawable.bg_report_clickable)
      dialog.requireView().findViewById<Button>(R.id.bt_report).isClickable = true
    } else {
      dialog.requireView().findViewById<Button>(R.id.bt_report).setBackgroundResource(R.drawable.bg_report_not_clickable)
      dialog.requireView().findViewById<Button>(R.id.bt_report).isClickable = false
    }
  }
}
