/*
 * Passes captcha results from the captcha view to the sign-up fragment. Every outcome hides the
 * captcha view first. On success, the entered email, password and nickname go to the fragment's
 * SignUpPresenter together with the ticket and random string. On error, the message is also shown.
 */
package norravio.android.v2.ui.signup;

import android.view.View;

import norravio.android.utils.ToastHelper;

class CaptchaListenerAdapter implements SignupCallbacks {
    final SignUpUserInfoFragment fragment;

    CaptchaListenerAdapter(SignUpUserInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCaptchaSuccess(String ticket, String randStr) {
        fragment.captchaView.setVisibility(View.INVISIBLE);
        ((SignUpPresenter) fragment.mPresenter).signUp(fragment.emailInput.getText().toString(),
                fragment.passwordInput.getText().toString(),
                fragment.nicknameInput.getText().toString(),
                ticket,
                randStr);
    }

    @Override
    public void onCaptchaCancel() {
        fragment.captchaView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCaptchaError(String error) {
        fragment.captchaView.setVisibility(View.INVISIBLE);
        ToastHelper.getInstance().showError(error);
    }
}
