/*
 * Requests a phone code from the server when subscribed, using the joined country code and phone.
 * A non-null captcha result selects the captcha request; otherwise the ticket, reusable flag,
 * expiration and signature are sent.
 */
package norravio.android.v2.ui.verifyregphone;

import norravio.android.connection.ConnectionApi;

import rx.Observable;
import rx.Subscriber;

class SignUpSubscribe implements Observable.OnSubscribe<Void> {
    final VerifyRegPhonePresenter presenter;
    final String countryCode;
    final String phoneNumber;
    final String captchaResult;
    final String ticket;
    final Boolean reusable;
    final Long expiration;
    final String signature;

    SignUpSubscribe(VerifyRegPhonePresenter verifyRegPhonePresenter, String countryCode, String phoneNumber, String captchaResult, String ticket, Boolean reusable, Long expiration, String signature) {
        this.presenter = verifyRegPhonePresenter;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.captchaResult = captchaResult;
        this.ticket = ticket;
        this.reusable = reusable;
        this.expiration = expiration;
        this.signature = signature;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        String phone = this.presenter.joinPhoneWithCode(this.countryCode, this.phoneNumber);
        String captchaResult = this.captchaResult;
        // verifyAfterCaptcha supplies a captcha result with null ticket fields. Both verifyCode
        // paths pass a null captcha result, so they take the ticket branch.
        if (captchaResult != null) {
            ConnectionApi.requestPhoneCode(phone, captchaResult);
        } else {
            ConnectionApi.requestPhoneCodeWithTicket(phone, this.ticket, this.reusable, this.expiration, this.signature);
        }
    }
}
