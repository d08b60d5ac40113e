/*
 * Dismisses the campaign dialog on click, even after its state has been saved.
 */
package norravio.android.v2.ui.campaign

import android.view.View

internal class CloseClickListener(private val dialog: CampaignDialog) : View.OnClickListener {
  override fun onClick(v: View?) {
    dialog.dismissAllowingStateLoss()
  }

}
