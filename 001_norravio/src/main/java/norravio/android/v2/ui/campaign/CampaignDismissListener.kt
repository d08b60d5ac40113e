/*
 * When the dialog is dismissed, passes the stored context to the helper, which starts the campaign
 * activity if that context is non-null.
 */
package norravio.android.v2.ui.campaign

import android.content.Context
import android.content.DialogInterface

internal class CampaignDismissListener(private val context: Context?) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        CampaignDialogHelper.launchCampaignActivity(context)
    }
}
