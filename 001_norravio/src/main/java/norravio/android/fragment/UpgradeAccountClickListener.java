/*
 * Click listener that opens the upgrade-account screen from the space-exhausted dialog, only for
 * users who are not in a team. For team members, a click does nothing.
 */
package norravio.android.fragment;

import android.content.Intent;
import android.view.View;

import norravio.android.common.UserInfo;
import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity;

class UpgradeAccountClickListener implements View.OnClickListener {

    final DownloadDialogFragment outer;
    final UserInfo userInfo;
    final SpaceExhaustedDialogFragment spaceDialog;

    UpgradeAccountClickListener(DownloadDialogFragment outer, UserInfo userInfo, SpaceExhaustedDialogFragment spaceDialog) {
        this.outer = outer;
        this.userInfo = userInfo;
        this.spaceDialog = spaceDialog;
    }

    @Override
    public void onClick(View v) {
        // The team check runs at click time against the UserInfo captured in the constructor.
        if (!this.userInfo.isInTeam()) {
            Intent intent = UpgradeAccountActivity.createIntent(spaceDialog.getActivity());
            spaceDialog.startActivity(intent);
        }
    }
}
