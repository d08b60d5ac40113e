/*
 * Handles captcha outcomes on the sign-up form: every outcome hides the captcha view, an error
 * also shows a toast, and success submits sign-up with the form values plus the captcha ticket and
 * random string.
 */
package norravio.android.v2.ui.signup;

import android.view.View;

import norravio.android.utils.Analytics;

class SignUpCaptchaCallback implements norravio.android.v2.ui.signup.CaptchaCallback {
  final SignUpUserInfoFragment fragment;

  SignUpCaptchaCallback(SignUpUserInfoFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCaptchaSuccess(String ticket, String randStr) {
    fragment.captchaView.setVisibility(View.INVISIBLE);
    // Fields are read when the captcha succeeds, so edits made while it was open are sent.
    fragment.mPresenter.signUpWithCaptcha(
        fragment.emailInput.getText().toString(),
        fragment.passwordInput.getText().toString(),
        fragment.usernameInput.getText().toString(),
        ticket,
        randStr
    );
  }

  @Override
  public void onCaptchaFailed() {
    fragment.captchaView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onCaptchaError(String error) {
    fragment.captchaView.setVisibility(View.INVISIBLE);
    Analytics.getInstance().showToast(error);
  }
}
