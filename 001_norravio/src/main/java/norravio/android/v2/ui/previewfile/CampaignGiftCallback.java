/*
 * Reacts to a Boolean gift result while the mission-hint flag is still set: a new gift shows the
 * mission hint, otherwise the campaign is shown.
 */
package norravio.android.v2.ui.previewfile;

import rx.functions.Action1;

import norravio.android.v2.ui.campaign.CampaignPreferenceKeys;

class CampaignGiftCallback implements Action1<Boolean> {
    final PreviewFileActivity activity;

    CampaignGiftCallback(PreviewFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean hasNewGift) {
        if (!CampaignPreferenceKeys.preferences.getShowMissionHint()) {
            return;
        }
        // The flag is cleared before the hint is shown, so a later call returns at the check
        // above.
        if (hasNewGift) {
            CampaignPreferenceKeys.preferences.setShowMissionHint(false);
            activity.maybeShowMissionHint();
        } else {
            activity.showCampaignIfNeeded();
        }
    }
}
