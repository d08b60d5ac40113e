/*
 * Forwards skip and finish to the delegate. After finish only, it also dismisses the share-menu
 * guide dialog, allowing state loss.
 */
package norravio.android.v2.ui.campaign

class FragmentDismissingGuideListener(
    private val delegate: GuideCallback,
    private val dialog: ShareMenuGuideDialog
) : GuideCallback {
    override fun onSkip() {
        delegate.onSkip()
    }

    override fun onFinish() {
        delegate.onFinish()
        dialog.dismissAllowingStateLoss()
    }
}
