/*
 * Guide callback for the PDF reader: skipping does nothing, while finishing asks the fragment's
 * presenter to verify the fragment's current file.
 */
package norravio.android.v2.ui.pdf;

import norravio.android.v2.ui.campaign.GuideCallback;

class PdfCampaignCallback implements GuideCallback {

    private final PdfReaderFragment fragment;

    PdfCampaignCallback(PdfReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onFinish() {
        ((PdfPresenterContract) fragment.mPresenter).verifyFile(fragment.norravioFile);
    }
}
