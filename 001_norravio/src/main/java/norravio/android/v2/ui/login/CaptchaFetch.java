/*
 * Wraps one blocking AccountApi.getCaptcha call as an RxJava source. Each subscription makes the
 * call once, emits its response and completes, or routes any thrown exception to onError.
 */
package norravio.android.v2.ui.login;

import norravio.android.connection.AccountApi;
import norravio.android.connection.CaptchaResponse;

import rx.Observable;
import rx.Subscriber;

class CaptchaFetch implements Observable.OnSubscribe<CaptchaResponse> {
    final LoginPresenter presenter;

    CaptchaFetch(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super CaptchaResponse> subscriber) {
        try {
            subscriber.onNext(AccountApi.getCaptcha());
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
