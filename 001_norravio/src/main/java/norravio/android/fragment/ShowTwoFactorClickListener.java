/*
 * Opens the two-factor passcode dialog when a login task's dialog button is clicked, using the
 * login task fragment's manager and a decoded tag.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

import norravio.android.widget.ShareMenuHelper;

class ShowTwoFactorClickListener implements DialogInterface.OnClickListener {
  final LoginTask loginTask;

  ShowTwoFactorClickListener(LoginTask loginTask) {
    this.loginTask = loginTask;
  }

  @Override
  public void onClick(DialogInterface dialog, int whichButton) {
    TwoFactorAuthDialog.newInstance().show(loginTask.fragment.getFragmentManager(),
            ShareMenuHelper.decode(""));
  }
}
