package norravio.android.v2.ui.accountreport

import android.content.Context
import android.content.Intent

/** Creates an explicit entry into [AccountReportActivity]. */
object AccountReportLauncher {
    /** Builds the launch intent for the account-report page. */
    fun createIntent(context: Context): Intent {
        return Intent(context, AccountReportActivity::class.java)
    }
}
