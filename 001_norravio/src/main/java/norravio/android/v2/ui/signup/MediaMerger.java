/*
 * Handles the sign-up captcha result by hiding the captcha layout either way. On success it reads
 * the email, password and nickname fields as they stand at that moment and registers with the
 * captcha ticket.
 */
package norravio.android.v2.ui.signup;

import android.view.View;

import com.token.verifysdk.VerifyCoder;

/**
 * Ends the sign-up captcha: a solved captcha goes on with the sign-up, with its ticket.
 */
class MediaMerger implements VerifyCoder.VerifyListener {
    final SignUpFragment fragment;

    MediaMerger(SignUpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVerifySucc(String ticket, String randStr) {
        fragment.verifyCoderLayout.setVisibility(View.INVISIBLE);
        fragment.mPresenter.register(fragment.emailEdit.getText().toString(),
            fragment.passwordEdit.getText().toString(), fragment.nicknameEdit.getText().toString(), ticket);
    }

    @Override
    public void onVerifyFail() {
        fragment.verifyCoderLayout.setVisibility(View.INVISIBLE);
    }
}
