/*
 * Starts AccountReportActivity from the settings fragment on each click, using the fragment's
 * activity as the intent's context.
 */
package norravio.android.v2.ui.newpreference

import android.view.View
import norravio.android.v2.ui.accountreport.AccountReportActivity

class AccountReportClickListener(private val fragment: SettingFragment): View.OnClickListener {
  override fun onClick(v: View) {
    fragment.startActivity(android.content.Intent(fragment.activity, AccountReportActivity::class.java))
  }
}
