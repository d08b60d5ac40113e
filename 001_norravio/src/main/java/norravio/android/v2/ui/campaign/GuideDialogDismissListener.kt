/*
 * Forwards guide clicks to a delegate and, after a target click, dismisses the owning
 * GuideDialogFragment with state loss allowed.
 */
package norravio.android.v2.ui.campaign

class GuideDialogDismissListener(
    private val delegate: GuideListener,
    private val dialog: GuideDialogFragment
) : GuideListener {
    override fun onTargetClick() {
        delegate.onTargetClick()
        dialog.dismissAllowingStateLoss()
    }

    override fun onOutsideClick() {
        delegate.onOutsideClick()
    }
}
