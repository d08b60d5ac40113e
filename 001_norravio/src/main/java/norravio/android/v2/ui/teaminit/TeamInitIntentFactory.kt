/*
 * Builds the explicit Intent that opens TeamInitActivity and attaches the TeamTrialRequest as an
 * extra; the caller starts it.
 */
package norravio.android.v2.ui.teaminit

import android.content.Context
import android.content.Intent
import norravio.android.v2.data.TeamTrialRequest

internal object TeamInitIntentFactory {
    @JvmStatic
    fun createIntent(context: Context, request: TeamTrialRequest): Intent {
        val intent = Intent(context, TeamInitActivity::class.java)
        intent.putExtra("", request)
        return intent
    }
}
