/*
 * Click handler for the upgrade button in SpaceExhaustedDialogFragment. It opens the account
 * upgrade screen only for users who are not in a team.
 */
package norravio.android.fragment;

import android.view.View;

import norravio.android.common.UserInfo;
import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity;

/**
 * <code>UpgradeClickListener</code> 用于升级按钮提供点击监听
 */
class UpgradeClickListener implements View.OnClickListener {

    final AccountFragment owner;
    /**
     * 确认是否是团队用户
     */
    final UserInfo userInfo;

    final SpaceExhaustedDialogFragment dialog;

    UpgradeClickListener(AccountFragment owner,
                         UserInfo info,
                         SpaceExhaustedDialogFragment dialog) {
        this.owner = owner;
        this.userInfo = info;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 首先需要确认的是该用户是否是团队用户
        if (!userInfo.isInTeam()) {
            dialog.startActivity(
                    UpgradeAccountActivity.createIntent(dialog.getActivity()));
        }
    }
}
