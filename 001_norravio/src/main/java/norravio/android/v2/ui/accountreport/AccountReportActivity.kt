/*
 * Lets the user pick one of seven report reasons from radio buttons split across two RadioGroups,
 * then submit it after a confirmation dialog. Each click stores the chosen reason as an index in
 * selectedReasonIndex, which the confirm listener passes to AccountReportTask and then resets.
 * showLoading, hideLoading, showReportSucceedDialog and onReportFailed update the screen for the
 * report's outcome. On success, the dialog's OK button notifies the cloud provider and then logs
 * the user out.
 */
package norravio.android.v2.ui.accountreport

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import norravio.android.R
import norravio.android.common.exceptions.ConnectionException
import norravio.android.ActivityComponent
import norravio.android.delegate.ActionBarDelegate
import norravio.android.provider.NorravioCloudProvider
import norravio.android.utils.LogoutTask
import norravio.android.utils.ToastUtils
import norravio.android.widget.NsSecurityActionBarActivity

class AccountReportActivity : NsSecurityActionBarActivity() {
  /**
   * Reason index sent with the report; it starts at 0, so confirming before any click submits
   * index 0.
   */
  private var selectedReasonIndex: Int = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_account_report)
    findViewById<TextView>(R.id.tv_report_account_desc).text =
        HtmlCompat.fromHtml(
            getString(R.string.report_illegal_account_description),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    val btnSubmit = findViewById<Button>(R.id.btn_submit)
    btnSubmit.setOnClickListener {
      // 显示确认举报信息对话框
      val confirmDialog =
          ReportConfirmDialogFactory.create()
              .setOnConfirmListener {
                // Only indices 0..6 are sent; the -1 left by an earlier submit fails this check,
                // so repeated confirms do nothing until a reason is clicked again.
                if (selectedReasonIndex >= 0 && selectedReasonIndex < 7) {
                  AccountReportTask(this).execute(selectedReasonIndex)
                  selectedReasonIndex = -1
                }
              }
      // The tag keeps this dialog distinct in the fragment manager from the success dialog.
      confirmDialog.show(supportFragmentManager, reportConfirmDialogTag)
    }
  }

  /**
   * Maps each clicked reason to its index (political 0, porn 1, fraud 2, violent 3, vulgar 4,
   * rumor 5, gambling 6) and clears the other RadioGroup, so only one reason stays checked across
   * both groups; a click that leaves the button unchecked changes nothing.
   */
  fun onRadioButtonClicked(view: View) {
    if (view is RadioButton) {
      // Is the button now checked?
      val checked = view.isChecked

      // Check which radio button was clicked
      when (view.id) {
        R.id.radio_vulgar -> if (checked) {
          findViewById<RadioGroup>(R.id.radioGroup2).clearCheck()
          selectedReasonIndex = 4
        }
        R.id.radio_rumor -> if (checked) {
          findViewById<RadioGroup>(R.id.radioGroup1).clearCheck()
          selectedReasonIndex = 5
        }
        R.id.radio_violent -> if (checked) {
          findViewById<RadioGroup>(R.id.radioGroup1).clearCheck()
          selectedReasonIndex = 3
        }
        R.id.radio_fraud -> if (checked) {
          findViewById<RadioGroup>(R.id.radioGroup2).clearCheck()
          selectedReasonIndex = 2
        }
        R.id.radio_political -> if (checked) {
          findViewById<RadioGroup>(R.id.radioGroup2).clearCheck()
          selectedReasonIndex = 0
        }
        R.id.radio_porn -> if (checked) {
          findViewById<RadioGroup>(R.id.radioGroup1).clearCheck()
          selectedReasonIndex = 1
        }
        R.id.radio_gambling -> if (checked) {
          findViewById<RadioGroup>(R.id.radioGroup2).clearCheck()
          selectedReasonIndex = 6
        }
      }
    }
  }

  fun showLoading() {
    findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
  }

  fun hideLoading() {
    findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
  }

  fun showReportSucceedDialog() {
    val dialog =
        ReportSucceedDialogFactory.create()
            .setOkListener {
              // Refreshes the cloud provider's roots before LogoutTask ends the session.
              NorravioCloudProvider.notifyRootsChanged(this)
              LogoutTask(this).execute()
            }
    dialog.show(supportFragmentManager, reportSucceedDialogTag)
  }

  fun onReportFailed(e: Exception) {
    // A ConnectionException gets the needs-network hint; any other exception gets the generic
    // report-failed hint.
    when (e) {
      is ConnectionException -> {
        ToastUtils.show(this, R.string.this_operation_needs_network)
      }
      else -> {
        ToastUtils.show(this, R.string.report_account_failed_hint)
      }
    }
  }

  override fun createPresenter(): ActivityComponent {
    return ActionBarDelegate.create(this)
  }

  companion object {
    private const val reportSucceedDialogTag = "dialog_report_succeed"
    private const val reportConfirmDialogTag = "dialog_report_confirm"
  }
}
