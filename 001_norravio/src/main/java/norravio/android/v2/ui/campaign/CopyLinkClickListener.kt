/*
 * On click, copies a fixed download link to the clipboard, then shows a copy-success toast using
 * the activity as context.
 */
package norravio.android.v2.ui.campaign

import android.view.View
import norravio.android.R
import norravio.android.utils.ToastUtils
import norravio.android.utils.UiUtils

internal class CopyLinkClickListener(private val activity: CampaignPcActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        UiUtils.copyToClipboard("https://www.cloud.example/s/downloads")
        ToastUtils.showToast(activity, R.string.copy_to_success)
    }
}
