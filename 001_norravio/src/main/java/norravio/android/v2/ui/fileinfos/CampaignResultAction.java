/*
 * Reacts to the yes/no answer from a campaign prompt shown over a DirectoryFragment. An answer is
 * acted on only while the shared campaign preferences still say the campaign should be shown.
 * Acceptance records that the campaign was shown before it notifies the fragment. Refusal only
 * notifies the fragment.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.v2.ui.campaign.CampaignPreferenceKeys;

import rx.functions.Action1;

class CampaignResultAction implements Action1<Boolean> {

    final DirectoryFragment fragment;

    CampaignResultAction(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Boolean accepted) {
        if (CampaignPreferenceKeys.preferences.shouldShowCampaign()) {
            // The shown flag is set only on acceptance, so a refusal leaves shouldShowCampaign
            // unchanged and the campaign can be offered again later.
            if (accepted.booleanValue()) {
                CampaignPreferenceKeys.preferences.markCampaignShown();
                this.fragment.onCampaignAccepted();
                return;
            }
            this.fragment.onCampaignDeclined();
        }
    }
}
