/*
 * Presenter operations for the phone verification screen, called by its click and captcha
 * handlers; they add country code, resend, timer and submit calls to error presentation.
 */
package norravio.android.v2.ui.verifyphone;

import norravio.android.v2.data.CountryCode;
import norravio.android.v2.ui.base.ErrorPresenter;

public interface VerifyPhoneActions extends ErrorPresenter {
    CountryCode getCountryCode();

    void resendCode();

    void setCountryCode(CountryCode countryCode);

    void stopTimer();

    void submitSignup(String str, String str2);

    void submitVerification();
}
