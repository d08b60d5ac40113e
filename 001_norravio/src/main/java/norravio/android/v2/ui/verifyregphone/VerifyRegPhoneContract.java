/*
 * Presenter operations the phone-verification view can call: code requests with or without a
 * captcha result, registration, and stopping the resend countdown.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.v2.ui.base.ErrorHandler;

public interface VerifyRegPhoneContract extends ErrorHandler {
    void registerAccount(String countryCode, String phoneNumber, String code);

    void stopCountDown();

    void verifyAfterCaptcha(String countryCode, String phoneNumber, String captchaResult);

    void verifyCode(String countryCode, String phoneNumber);
}
