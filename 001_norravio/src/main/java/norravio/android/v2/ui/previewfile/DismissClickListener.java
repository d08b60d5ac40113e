/*
 * Click handler that only turns off the campaign guide flag; it uses neither the clicked view nor
 * the activity it holds.
 */
package norravio.android.v2.ui.previewfile;

import android.view.View;

import norravio.android.v2.ui.campaign.CampaignPrefKeys;

class DismissClickListener implements View.OnClickListener {
    final PreviewFileActivity activity;

    DismissClickListener(PreviewFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CampaignPrefKeys.Companion.setShouldShowGuide(false);
    }
}
