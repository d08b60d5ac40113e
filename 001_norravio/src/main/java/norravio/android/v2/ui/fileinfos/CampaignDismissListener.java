/*
 * Click handler that switches the campaign preference off, whatever view was clicked.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import norravio.android.v2.ui.campaign.CampaignPreferenceKeys;

class CampaignDismissListener implements View.OnClickListener {
    final DirectoryFragment fragment;

    CampaignDismissListener(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The call goes through a static holder, so the change is not tied to this fragment
        // instance.
        CampaignPreferenceKeys.preferences.setEnabled(false);
    }
}
