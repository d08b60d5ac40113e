/*
 * Click handler that reads the host fragment's passcode field at click time and sends its text to
 * the fragment's presenter for verification.
 */
package norravio.android.v2.ui.login.passcode;

import android.view.View;

class VerifyClickListener implements View.OnClickListener {
    final PasscodeFragment fragment;

    VerifyClickListener(PasscodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mPresenter.verifyPasscode(fragment.passcodeInput.getText()
                .toString());
    }
}
