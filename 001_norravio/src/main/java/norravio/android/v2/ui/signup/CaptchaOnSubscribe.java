/*
 * Runs the captcha request on subscription: ConnectionApi.requestCaptcha executes synchronously on
 * the subscribing thread, its result is emitted once and then completion follows, and any
 * Exception goes to onError instead of being thrown.
 */
package norravio.android.v2.ui.signup;

import norravio.android.connection.CaptchaResponse;
import norravio.android.connection.ConnectionApi;

import rx.Observable;
import rx.Subscriber;

class CaptchaOnSubscribe implements Observable.OnSubscribe<CaptchaResponse> {
    final SignUpPresenterImpl presenter;

    CaptchaOnSubscribe(SignUpPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void call(Subscriber<? super CaptchaResponse> subscriber) {
        try {
            subscriber.onNext(ConnectionApi.requestCaptcha());
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
