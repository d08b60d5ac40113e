/*
 * Shows the campaign dialog with a dismiss listener attached, so closing the dialog by any route
 * leads to the campaign PC activity. That activity starts in a new task, and the launch is skipped
 * when the context is null.
 */
package norravio.android.v2.ui.campaign

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager

object CampaignDialogHelper {

    fun showCampaignDialog(context: Context?, manager: FragmentManager) {
        CampaignDialog()
            .setDismissListener(CampaignDismissListener(context))
            .show(manager, null)
    }

    fun launchCampaignActivity(context: Context?) {
        if (context != null) {
            val intent: Intent = Intent(context, CampaignPcActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
