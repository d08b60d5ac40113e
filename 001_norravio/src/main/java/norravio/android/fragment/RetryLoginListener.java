/*
 * Dialog click handler for a login task that ignores which button was pressed. It shows a new
 * TwoFactorAuthDialogFragment through the task fragment's manager, under a tag produced by a
 * decoding call.
 */
package norravio.android.fragment;

import android.content.DialogInterface;

import norravio.android.utils.ConnectionUtils;

class RetryLoginListener implements DialogInterface.OnClickListener {
    final LoginTask loginTask;

    RetryLoginListener(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    public void onClick(DialogInterface dialog, int which) {
        TwoFactorAuthDialogFragment.newInstance()
                .show(this.loginTask.fragment.getFragmentManager(),
                        ConnectionUtils.xorDecode(""));
    }
}
