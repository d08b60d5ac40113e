/*
 * Stores the fetched captcha response on the presenter and re-enables the next button when the
 * stream completes, while errors go to the presenter's handleError.
 */
package norravio.android.v2.ui.signup;

import norravio.android.connection.CaptchaResponse;

import rx.Observer;

class CaptchaResponseObserver implements Observer<CaptchaResponse> {
  final SignUpPresenterImpl presenter;

  CaptchaResponseObserver(SignUpPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public void onCompleted() {
    // This runs only after onNext has stored the response.
    presenter.mView.setNextButtonEnabled(true);
  }

  @Override
  public void onError(Throwable e) {
    presenter.handleError(e);
  }

  @Override
  public void onNext(CaptchaResponse response) {
    presenter.captchaResponse = response;
  }
}
