/*
 * Forwards skip and finish to the delegate. After finish only, it also dismisses the campaign
 * guide dialog, allowing state loss.
 */
package norravio.android.v2.ui.campaign

class GuideDialogDismissingListener(
    private val delegate: GuideCallback,
    private val dialog: CampaignGuideDialog
) : GuideCallback {

    override fun onSkip() {
        delegate.onSkip()
    }

    override fun onFinish() {
        delegate.onFinish()
        dialog.dismissAllowingStateLoss()
    }
}
