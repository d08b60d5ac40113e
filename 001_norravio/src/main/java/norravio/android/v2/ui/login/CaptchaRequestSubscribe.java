/*
 * Fetches the captcha for a given id only when subscribed, emitting one CaptchaResponse and then
 * completing, or passing any exception to onError.
 */
package norravio.android.v2.ui.login;

import norravio.android.connection.CaptchaResponse;
import norravio.android.connection.NorravioApi2;

import rx.Observable;
import rx.Subscriber;

class CaptchaRequestSubscribe implements Observable.OnSubscribe<CaptchaResponse> {
    final LoginPresenter2 presenter;
    final String captchaId;

    CaptchaRequestSubscribe(LoginPresenter2 presenter, String captchaId) {
        this.presenter = presenter;
        this.captchaId = captchaId;
    }

    @Override
    public void call(Subscriber<? super CaptchaResponse> subscriber) {
        try {
            // captchaId is passed on as given; a failure from this call reaches the subscriber
            // through onError rather than being thrown.
            CaptchaResponse response = NorravioApi2.getCaptchaFor(captchaId);
            subscriber.onNext(response);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
