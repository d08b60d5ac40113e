/*
 * Handles a permission request result only while the campaign guide is enabled: a grant is
 * recorded before the activity is told, and a denial is passed straight on.
 */
package norravio.android.v2.ui.previewfile;

import norravio.android.v2.ui.campaign.CampaignPrefKeys;

import rx.functions.Action1;

class PreviewPermissionAction implements Action1<Boolean> {
    final PreviewFileActivity activity;

    PreviewPermissionAction(PreviewFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean granted) {
        // With the guide off the result is dropped, so neither activity callback runs.
        if (!CampaignPrefKeys.Companion.isGuideEnabled()) {
            return;
        }
        if (granted) {
            CampaignPrefKeys.Companion.markPermissionGranted();
            activity.onPermissionGranted();
        } else {
            activity.onPermissionDenied();
        }
    }
}
