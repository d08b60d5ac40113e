/*
 * Dialog action listener for the home screen where only the neutral button acts, opening the
 * campaign on the home activity; positive and negative do nothing.
 */
package norravio.android;

import norravio.android.fragment.DialogActionListener;
import norravio.android.v2.ui.campaign.CampaignLauncher;

class CampaignCallback implements DialogActionListener {
  final NorravioHome home;

  CampaignCallback(NorravioHome home) {
    this.home = home;
  }

  @Override
  public void onPositive() {

  }

  @Override
  public void onNeutral() {
    CampaignLauncher.instance.showCampaign(home);
  }

  @Override
  public void onNegative() {

  }
}
