/*
 * Builds an explicit Intent for AccountCancellationActivity; the caller must start it.
 */
package norravio.android.v2.ui.staticpage

import android.content.Context
import android.content.Intent

class AccountCancellationCompanion {
    fun createIntent(context: Context): Intent {
        return Intent(context, AccountCancellationActivity::class.java)
    }
}
