/*
 * Handles a click in the space-exhausted dialog by opening a chat screen for paid users and the
 * account upgrade screen for everyone else.
 */
package norravio.android.fragment;

import android.view.View;

import norravio.android.common.UserInfo;
import norravio.android.v2.ui.sobotchat.SobotChatLauncher;
import norravio.android.v2.ui.upgradeaccount.UpgradeAccountActivity;

class UpgradeClickListener2 implements View.OnClickListener {
  final AccountFragment              fragment;
  final UserInfo                     userInfo;
  final SpaceExhaustedDialogFragment dialogFragment;

  UpgradeClickListener2(AccountFragment fragment,
                               UserInfo userInfo,
                               SpaceExhaustedDialogFragment dialogFragment) {
    this.fragment       = fragment;
    this.userInfo       = userInfo;
    this.dialogFragment = dialogFragment;
  }

  @Override
  public void onClick(View v) {
    // The paid check runs on each click against the user info captured at construction, and both
    // branches take their context from the dialog fragment's activity.
    if (userInfo.isPaidUser()) {
      SobotChatLauncher.getInstance().startChat(dialogFragment.getActivity());
    } else {
      dialogFragment.startActivity(UpgradeAccountActivity.createIntent(dialogFragment.getActivity()));
    }
  }
}
