/*
 * Handles a boolean result for the fragment, but only while the campaign preferences say the
 * campaign should still show. A true value marks the campaign checked and opens the campaign
 * dialog; a false value reports failure to the fragment.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.v2.ui.campaign.CampaignPrefKeys;

import rx.functions.Action1;

class CampaignCheckAction implements Action1<Boolean> {
    final FileInfosFragment fragment;

    CampaignCheckAction(FileInfosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Boolean pos) {
        if (!CampaignPrefKeys.Companion.shouldShowCampaign()) {
            return;
        }

        // pos is unboxed here, so the caller must pass a non-null Boolean.
        if (pos) {
            CampaignPrefKeys.Companion.markCampaignChecked();
            fragment.showCampaignDialog();
        } else {
            fragment.onCampaignCheckFailed();
        }
    }
}
