package norravio.android.v2.ui.campaign

class GuideDismissFragmentListener(
    private val listener: GuideListener,
    private val fragment: GuideDismissFragment
) : GuideListener {
    override fun onTargetClick() {
        listener.onTargetClick()
        fragment.dismissAllowingStateLoss()
    }

    override fun onOutsideClick() {
        listener.onOutsideClick()
    }
}
