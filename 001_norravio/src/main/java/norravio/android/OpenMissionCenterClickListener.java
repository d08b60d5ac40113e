/*
 * On a tap, logs the "app_open_task_center_signin" analytics event and opens the mission center
 * from the home screen. It then clears the mission hint flag, the same reset the campaign click
 * makes.
 */
package norravio.android;

import android.view.View;

import norravio.android.utils.AnalyticsLogger;
import norravio.android.v2.ui.campaign.CampaignPrefKeys;
import norravio.android.v2.ui.missioncenter.MissionCenterActivity;

class OpenMissionCenterClickListener implements View.OnClickListener {
  final NorravioHome home;

  OpenMissionCenterClickListener(NorravioHome home) {
    this.home = home;
  }

  @Override
  public void onClick(View v) {
    AnalyticsLogger.getInstance().logEvent("app_open_task_center_signin");
    home.startActivity(MissionCenterActivity.newIntent(home));
    CampaignPrefKeys.Companion.setMissionHintShown(false);
  }
}
