/*
 * Handles the buttons of a dialog shown from DirectoryFragment: neutral opens the campaign screen,
 * while positive and negative do nothing.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.fragment.DialogActionListener;
import norravio.android.v2.ui.campaign.launcher.CampaignLauncher;

class FileInfosDialogCallback implements DialogActionListener {
    final DirectoryFragment fragment;

    FileInfosDialogCallback(DirectoryFragment directoryFragment) {
        this.fragment = directoryFragment;
    }

    @Override
    public void onNeutral() {
        // The fragment may already be detached when the click arrives. Checking getActivity first
        // keeps requireActivity from throwing.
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
