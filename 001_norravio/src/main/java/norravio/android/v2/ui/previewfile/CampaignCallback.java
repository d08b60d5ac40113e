/*
 * Guide callback tied to a preview fragment, where finishing the guide notifies the host activity
 * and skipping does nothing.
 */
package norravio.android.v2.ui.previewfile;

import androidx.fragment.app.FragmentActivity;

import norravio.android.v2.ui.campaign.GuideCallback;

class CampaignCallback implements GuideCallback {
    final PreviewFileFragment fragment;

    CampaignCallback(PreviewFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        FragmentActivity act = fragment.getActivity();
        // getActivity() is null once the fragment is detached, and another activity type may host
        // it; the instanceof check covers both cases, and onFinish then does nothing.
        if (act instanceof PreviewFileActivity) {
            PreviewFileActivity hostActivity = (PreviewFileActivity) act;
            hostActivity.onGuideFinished();
        }
    }

    @Override
    public void onSkip() {
    }
}
