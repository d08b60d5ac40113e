/*
 * A tap on the home screen's campaign view only resets the mission hint flag to false; it opens
 * nothing.
 */
package norravio.android;

import android.view.View;

import norravio.android.v2.ui.campaign.CampaignPrefKeys;

class HomeCampaignClickListener implements View.OnClickListener {
  final NorravioHome home;

  HomeCampaignClickListener(NorravioHome home) {
    this.home = home;
  }

  @Override
  public void onClick(View v) {
    CampaignPrefKeys.Companion.setMissionHintShown(false);
  }
}
