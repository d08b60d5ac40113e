/*
 * Builds an explicit Intent that opens TeamInitActivity, with the trial request as an extra, so
 * its type must fit an Intent.putExtra overload.
 */
package norravio.android.v2.ui.teaminit

import android.content.Context
import android.content.Intent
import norravio.android.v2.data.TeamTrialRequest

object TeamInitIntents {
    @JvmStatic
    fun createIntent(context: Context, request: TeamTrialRequest): Intent {
        return Intent(context, TeamInitActivity::class.java)
            .putExtra("", request)
    }
}
