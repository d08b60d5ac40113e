/*
 * Click handler that routes any click on its view to the activity's back press handling.
 */
package norravio.android.v2.ui.campaign

import android.view.View

internal class BackClickListener(private val activity: CampaignPcActivity) : View.OnClickListener {
  override fun onClick(v: View?) {
    activity.onBackPressed()
  }
}
