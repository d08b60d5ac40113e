/*
 * Screen contract for phone verification: countdown and resend state, captcha display, completion,
 * and one display method for each error case that the presenter and its observers choose between.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.v2.ui.base.ErrorView;

public interface VerifyRegPhoneView extends ErrorView<VerifyRegPhoneContract> {
    void onCountDownFinished();

    void onRegistrationComplete();

    void setResendEnabled(boolean enabled);

    void showAccountConflict();

    void showCaptcha(boolean show, boolean chinese, String result);

    void showCaptchaError();

    void showCodeError();

    void showEmailError();

    void showInvalidCode();

    void showPasswordError();

    void showPhoneError();

    void updateCountDown(long seconds);
}
