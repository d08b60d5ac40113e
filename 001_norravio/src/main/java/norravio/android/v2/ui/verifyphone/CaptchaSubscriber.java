/*
 * Handles the result of a captcha lookup for one phone number. If the server demands a real
 * captcha, the view is asked to show one. Otherwise the custom ticket, reusable flag, expiry and
 * signature go straight to submitVerification with no ticket or random string. Errors go to the
 * presenter's handleError.
 */
package norravio.android.v2.ui.verifyphone;

import norravio.android.connection.CaptchaResponse;

import rx.SingleSubscriber;

class CaptchaSubscriber extends SingleSubscriber<CaptchaResponse> {
  final VerifyPhonePresenter presenter;
  final String countryCode;
  final String phone;

  CaptchaSubscriber(VerifyPhonePresenter presenter, String countryCode, String phone) {
    this.presenter = presenter;
    this.countryCode = countryCode;
    this.phone = phone;
  }

  public void onSuccess(CaptchaResponse captchaResponse) {
    if (captchaResponse.isNeedRealCaptcha()) {
      presenter.view.showCaptchaRequired();
      return;
    }

    presenter.submitVerification(
        countryCode, phone,
        null, null,
        captchaResponse.getCustomTicket(), captchaResponse.isReusable(), captchaResponse.getExp(),
        captchaResponse.getSig());
  }

  public void onError(Throwable error) {
    presenter.handleError(error);
  }
}
