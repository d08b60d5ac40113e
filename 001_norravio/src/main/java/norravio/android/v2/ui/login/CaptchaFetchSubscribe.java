/*
 * Runs a blocking captcha fetch only when an RxJava Observable is subscribed, then pushes the
 * single CaptchaResponse downstream and completes, or sends any exception to onError.
 */
package norravio.android.v2.ui.login;

import norravio.android.connection.CaptchaResponse;
import norravio.android.connection.NorravioApi2;

import rx.Observable;
import rx.Subscriber;

class CaptchaFetchSubscribe implements Observable.OnSubscribe<CaptchaResponse> {
    final LoginPresenter2 presenter;

    CaptchaFetchSubscribe(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super CaptchaResponse> subscriber) {
        try {
            CaptchaResponse response = NorravioApi2.getCaptchaLegacy();
            // Exactly one item is emitted before completion.
            subscriber.onNext(response);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
