/*
 * Click handler that logs an analytics event, opens the mission center screen and then clears the
 * flag that shows the mission hint.
 */
package norravio.android.v2.ui.previewfile;

import android.view.View;

import norravio.android.utils.AnalyticsLogger;
import norravio.android.v2.ui.campaign.CampaignPrefKeys;
import norravio.android.v2.ui.missioncenter.MissionCenterActivity;

class MissionCenterClickListener implements View.OnClickListener {
    final PreviewFileActivity activity;

    MissionCenterClickListener(PreviewFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.getInstance().logEvent("app_open_task_center_signup");

        activity.startActivity(MissionCenterActivity.newIntent(activity));

        // Cleared after the launch, so the hint stays hidden once it has been tapped.
        CampaignPrefKeys.Companion.setShowMissionHint(false);
    }
}
