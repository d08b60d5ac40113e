package norravio.android.v2.ui.campaign

class CampaignDismissFragmentListener(
    private val listener: GuideListener,
    private val fragment: CampaignDismissFragment
) : GuideListener {
    override fun onTargetClick() {
        listener.onTargetClick()
        fragment.dismissAllowingStateLoss()
    }

    override fun onOutsideClick() {
        listener.onOutsideClick()
    }
}
