/*
 * Click handler that opens the mission center screen and then turns off the stored flag for the
 * mission hint.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import norravio.android.v2.ui.campaign.CampaignPrefKeys;
import norravio.android.v2.ui.missioncenter.MissionCenterActivity;

class MissionCenterClickListener implements View.OnClickListener {
    final FileInfosFragment fragment;

    MissionCenterClickListener(FileInfosFragment fragment) {this.fragment = fragment;}

    @Override
    public void onClick(View v) {
        // The intent is built from the fragment's host activity, so the fragment must be attached
        // when clicked.
        fragment.startActivity(MissionCenterActivity.newIntent(fragment.getActivity()));
        CampaignPrefKeys.Companion.setShowMissionHint(false);
    }
}
