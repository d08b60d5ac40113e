/*
 * Fetches a captcha descriptor for one address when subscribed. It emits the single response and
 * then completes, or passes any exception to onError. The presenter runs it on the io scheduler.
 */
package norravio.android.v2.ui.login;

import norravio.android.connection.CaptchaResponse;
import norravio.android.connection.ConnectionApi;

import rx.Observable;
import rx.Subscriber;

class CaptchaFetchCall implements Observable.OnSubscribe<norravio.android.connection.CaptchaResponse> {
    CaptchaFetchCall(final LoginPresenterImpl presenter, final String email) {
        this.presenter = presenter;
        this.email = email;
    }

    final LoginPresenterImpl presenter;
    final String email;

    @Override
    public void call(final Subscriber<? super CaptchaResponse> subscriber) {
        try {
            // onCompleted is reached only if fetchCaptcha returns without throwing.
            subscriber.onNext(ConnectionApi.fetchCaptcha(email));
            subscriber.onCompleted();
        } catch (Exception ex) {
            subscriber.onError(ex);
        }
    }
}
