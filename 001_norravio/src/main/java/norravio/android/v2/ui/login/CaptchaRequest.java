/*
 * Requests a captcha for the stored phone number as an RxJava source. Each subscription calls
 * AccountApi.requestCaptcha once, emits the response and then completes, or passes any exception
 * to onError.
 */
package norravio.android.v2.ui.login;

import norravio.android.connection.AccountApi;
import norravio.android.connection.CaptchaResponse;

import rx.Observable;
import rx.Subscriber;

class CaptchaRequest implements Observable.OnSubscribe<CaptchaResponse> {
    final LoginPresenter presenter;
    final String phone;

    CaptchaRequest(LoginPresenter presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public void call(Subscriber<? super CaptchaResponse> subscriber) {
        try {
            subscriber.onNext(AccountApi.requestCaptcha(phone));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
