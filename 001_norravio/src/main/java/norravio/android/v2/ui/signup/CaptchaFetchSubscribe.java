/*
 * Rx source that calls NorravioApi2.getCaptcha synchronously on the subscribing thread, emits the
 * one response and completes, or passes any exception to onError.
 */
package norravio.android.v2.ui.signup;

import norravio.android.connection.CaptchaResponse;
import norravio.android.connection.NorravioApi2;

import rx.Observable;
import rx.Subscriber;

class CaptchaFetchSubscribe implements Observable.OnSubscribe<CaptchaResponse> {
  final SignUpPresenterImpl presenter;

  CaptchaFetchSubscribe(SignUpPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Subscriber<? super CaptchaResponse> subscriber) {
    try {
      subscriber.onNext(NorravioApi2.getCaptcha());
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
