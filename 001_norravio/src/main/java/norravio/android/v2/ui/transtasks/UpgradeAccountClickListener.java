/*
 * Click handler that opens the upgrade account screen only for users not in a team; for team
 * members a click does nothing.
 */
package norravio.android.v2.ui.transtasks;

import android.view.View;

import norravio.android.common.UserInfo;
import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity;

class UpgradeAccountClickListener implements View.OnClickListener {
    private final TransTasksFragment fragment;
    private final UserInfo userInfo;

    UpgradeAccountClickListener(TransTasksFragment fragment,
                                       UserInfo userInfo) {
        this.fragment = fragment;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View view) {
        // Team membership is checked on every click, not when the listener is created.
        boolean isInTeam = this.userInfo.isInTeam();
        if (!isInTeam) {
            this.fragment.startActivity(UpgradeAccountActivity
                    .createIntent(this.fragment.getActivity()));
        }
    }
}
