/*
 * Captcha callback for the phone-verification screen. Every outcome hides the captcha view first.
 * On success the ticket and random string go to the presenter's sendCode, and on error the message
 * is shown as a toast.
 */
package norravio.android.v2.ui.verifyphone;

import android.view.View;

import norravio.android.utils.Analytics;
import norravio.android.v2.ui.signup.CaptchaCallback;

class SignUpCallback implements CaptchaCallback {
  final VerifyPhoneFragment fragment;

  SignUpCallback(VerifyPhoneFragment fragment) {
    this.fragment = fragment;
  }

  public void onCaptchaSuccess(String ticket, String randstr) {
    fragment.captchaView.setVisibility(View.INVISIBLE);
    ((VerifyPhoneActions) fragment.mPresenter).sendCode(ticket, randstr);
  }

  public void onCaptchaFailed() {
    fragment.captchaView.setVisibility(View.INVISIBLE);
  }

  public void onCaptchaError(String msg) {
    fragment.captchaView.setVisibility(View.INVISIBLE);
    Analytics.getInstance().showToast(msg);
  }
}
