/*
 * Click handler that sends users who are not in a team to the account-upgrade page.
 */
package norravio.android.v2.ui.transtasks;

import android.view.View;

import norravio.android.common.UserInfo;
import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity;

class NotInTeamClickListener implements View.OnClickListener {

    final TransferTasksFragment fragment;
    final UserInfo info;

    NotInTeamClickListener(final TransferTasksFragment fragment,
            final UserInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // Users who are already in a team get no response from this click.
        if (!info.isInTeam()) { // jump to upgrading instruction page
            fragment.startActivity(UpgradeAccountActivity.createIntent(
                    fragment.getActivity()));
        }
    }
}
