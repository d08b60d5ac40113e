/*
 * Captcha callback for the registration phone screen, and every outcome first hides the captcha
 * view. On success it reads the current country code and phone text from the fragment and passes
 * them, with the ticket and random string, to verifyWithCaptcha. On error it toasts the message.
 */
package norravio.android.v2.ui.verifyregphone;

import android.view.View;

import norravio.android.utils.Analytics;
import norravio.android.v2.ui.signup.CaptchaCallback;

class RegSignUpCallback implements CaptchaCallback {
  final VerifyRegPhoneFragment fragment;

  RegSignUpCallback(VerifyRegPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public void onCaptchaSuccess(String ticket, String randstr) {
    fragment.captchaView.setVisibility(View.INVISIBLE);
    ((VerifyRegPhonePresenter) fragment.mPresenter).verifyWithCaptcha(
        fragment.countrySelector.getCode(),
        fragment.phoneEditText.getText().toString(),
        ticket,
        randstr);

  }

  public void onCaptchaFailed() {
    fragment.captchaView.setVisibility(View.INVISIBLE);
  }

  public void onCaptchaError(String msg) {
    fragment.captchaView.setVisibility(View.INVISIBLE);
    Analytics.getInstance().showToast(msg);
  }
}
