/*
 * GuideCallback wrapper: on finish it forwards the event and then closes the CampaignGuideDialog;
 * on skip it only forwards, leaving the dialog open.
 */
package norravio.android.v2.ui.campaign

class CampaignDismissListener2 internal constructor(private val listener: GuideCallback, private val dialog: CampaignGuideDialog) : GuideCallback {
  override fun onFinish() {
    listener.onFinish()
    dialog.dismissAllowingStateLoss()
  }

  override fun onSkip() {
    listener.onSkip()
  }
}
