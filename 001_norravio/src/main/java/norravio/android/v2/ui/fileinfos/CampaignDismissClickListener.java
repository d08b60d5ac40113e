/*
 * Click handler that switches the campaign off. Any click on the view it is attached to calls
 * CampaignPrefKeys' companion setEnabled with false, whichever view was clicked.
 */
package norravio.android.v2.ui.fileinfos;

import android.view.View;

import norravio.android.v2.ui.campaign.CampaignPrefKeys;

class CampaignDismissClickListener implements View.OnClickListener {
    final FileInfosFragment owner;

    CampaignDismissClickListener(FileInfosFragment fileInfosFragment) {
        this.owner = fileInfosFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        CampaignPrefKeys.Companion.setEnabled(false);
    }
}
