/*
 * Opens the mission center from the home screen. It tracks an event, starts the activity, and then
 * hides the campaign badge.
 */
package norravio.android;

import android.view.View;

import norravio.android.utils.ToastHelper;
import norravio.android.v2.ui.campaign.CampaignPreferenceKeys;
import norravio.android.v2.ui.missioncenter.MissionCenterActivity;

class TaskCenterClickListener implements View.OnClickListener {
  final NorravioHome home;

  TaskCenterClickListener(NorravioHome home) {
    this.home = home;
  }

  @Override
  public void onClick(View v) {
    ToastHelper.getInstance().trackEvent("app_open_task_center_signin");
    home.startActivity(MissionCenterActivity.createIntent(home));
    // Clearing the badge after launch stops the entry from showing it again.
    CampaignPreferenceKeys.preferences.setBadgeVisible(false);
  }
}
