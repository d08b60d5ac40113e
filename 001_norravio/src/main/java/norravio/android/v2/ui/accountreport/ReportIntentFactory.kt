/*
 * Builds an explicit Intent that starts AccountReportActivity from the given context.
 */
package norravio.android.v2.ui.accountreport

import android.content.Context
import android.content.Intent

object ReportIntentFactory {

  fun createIntent(context: Context): Intent {
    return Intent(context, AccountReportActivity::class.java)
  }
}
