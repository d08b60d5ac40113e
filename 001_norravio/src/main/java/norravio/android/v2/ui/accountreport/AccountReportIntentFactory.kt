/*
 * Builds the explicit Intent that opens AccountReportActivity, using one shared factory instance
 * that is created when the companion object loads; the constructor is private.
 */
package norravio.android.v2.ui.accountreport

import android.content.Context
import android.content.Intent

class AccountReportIntentFactory private constructor() {
    fun createIntent(context: Context): Intent {
        return Intent(context, AccountReportActivity::class.java)
    }

    companion object {
        private val instance: AccountReportIntentFactory = AccountReportIntentFactory()

        fun getInstance(): AccountReportIntentFactory {
            return instance;
        }
    }
}
