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

    SignUpSubscribe(VerifyRegPhonePresenter verifyRegPhonePresenter, String str, String str2, String str3, String str4, Boolean bool, Long l, String str5) {
        this.presenter = verifyRegPhonePresenter;
        this.countryCode = str;
        this.phoneNumber = str2;
        this.captchaResult = str3;
        this.ticket = str4;
        this.reusable = bool;
        this.expiration = l;
        this.signature = str5;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        String phone = this.presenter.joinPhoneWithCode(this.countryCode, this.phoneNumber);
        String captchaResult = this.captchaResult;
        if (captchaResult != null) {
            ConnectionApi.requestPhoneCode(phone, captchaResult);
        } else {
            ConnectionApi.requestPhoneCodeWithTicket(phone, this.ticket, this.reusable, this.expiration, this.signature);
        }
    }
}
