/*
 * On click, asks the fragment's presenter for a new code, which disables resend and restarts the
 * one-minute countdown.
 */
package norravio.android.v2.ui.login.passcode;

import android.view.View;

class ResendClickListener implements View.OnClickListener {
    final PasscodeFragment fragment;

    ResendClickListener(PasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.mPresenter.resendCode();
    }
}
