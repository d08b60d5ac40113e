/*
 * Handles a DirectoryFragment dialog's buttons; only the neutral one acts, opening the campaign
 * from the fragment's activity.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.fragment.DialogActionListener;
import norravio.android.v2.ui.campaign.launch.CampaignLauncher;

class CampaignDialogListener implements DialogActionListener {
    final DirectoryFragment fragment;

    CampaignDialogListener(DirectoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNeutral() {
        // requireActivity throws when the fragment is detached, so the activity is checked first.
        if (this.fragment.getActivity() != null) {
            CampaignLauncher.launch(this.fragment.requireActivity());
        }
    }

    @Override
    public void onPositive() {
    }

    @Override
    public void onNegative() {
    }
}
