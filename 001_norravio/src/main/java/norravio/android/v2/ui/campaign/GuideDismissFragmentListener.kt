/*
 * Wraps a GuideListener so that a target click is forwarded first and then dismisses the given
 * dialog fragment; outside clicks are only forwarded.
 */
package norravio.android.v2.ui.campaign

class GuideDismissFragmentListener(
    private val listener: GuideListener,
    private val fragment: androidx.fragment.app.DialogFragment
) : GuideListener {
    override fun onTargetClick() {
        listener.onTargetClick()
        fragment.dismissAllowingStateLoss()
    }

    override fun onOutsideClick() {
        listener.onOutsideClick()
    }
}
