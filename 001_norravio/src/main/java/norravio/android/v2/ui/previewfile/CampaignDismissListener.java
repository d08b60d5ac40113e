/*
 * Clears the stored mission-hint flag on any click, the same flag CampaignGiftCallback checks
 * before it shows a hint or the campaign.
 */
package norravio.android.v2.ui.previewfile;

import android.view.View;

import norravio.android.v2.ui.campaign.CampaignPreferenceKeys;

class CampaignDismissListener implements View.OnClickListener {
    final PreviewFileActivity activity;

    CampaignDismissListener(PreviewFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CampaignPreferenceKeys.preferences.setShowMissionHint(false);
    }
}
