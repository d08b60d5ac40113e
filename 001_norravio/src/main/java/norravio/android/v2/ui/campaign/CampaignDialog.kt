/*
 * Shows a campaign picture in a dialog with a transparent window background. Tapping the picture
 * dismisses the dialog through CloseClickListener. Every dismissal is then passed on to an
 * optional listener set with setDismissListener.
 */
package norravio.android.v2.ui.campaign

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragmentEx
import norravio.android.R

class CampaignDialog : DialogFragmentEx() {
  private var dismissListener: DialogInterface.OnDismissListener? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // The transparent background leaves only the inflated layout visible, without the default
    // dialog frame.
    if (dialog!!.window != null) {
      dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
    return inflater.inflate(R.layout.fragment_dialog_campaign, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<ImageView>(R.id.campaignImage)
      .setOnClickListener(CloseClickListener(this))
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    // Forwarded after super. The listener is a plain field, so a dialog the system recreates has
    // none until it is set again.
    dismissListener?.onDismiss(dialog)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  /**
   * Returns this so the call can be chained before showing the dialog.
   */
  fun setDismissListener(listener: DialogInterface.OnDismissListener): CampaignDialog {
    dismissListener = listener
    return this
  }
}
