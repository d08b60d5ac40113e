/*
 * On click, on KitKat and later it notifies NorravioCloudProvider that its roots changed, then
 * starts LogoutTask for the activity.
 */
package norravio.android.v2.ui.accountreport

import android.view.View
import norravio.android.provider.NorravioCloudProvider
import norravio.android.utils.LogoutTask
import norravio.android.utils.VersionUtils

internal class SubmitClickListener(private val activity: AccountReportActivity) : View.OnClickListener{

  override fun onClick(v: View) {
    if (VersionUtils.isAtLeastKitKat()) {
      NorravioCloudProvider.notifyRootsChanged(activity)
    }
    LogoutTask(activity).execute()
  }
}
