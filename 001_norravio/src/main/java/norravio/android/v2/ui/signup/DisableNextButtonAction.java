/*
 * Rx action that disables the view's next button; CaptchaResponseObserver enables it again when
 * the captcha fetch completes.
 */
package norravio.android.v2.ui.signup;

import rx.functions.Action0;

class DisableNextButtonAction implements Action0 {
  final SignUpPresenterImpl presenter;

  DisableNextButtonAction(SignUpPresenterImpl presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call() {
    presenter.mView.setNextButtonEnabled(false);
  }
}
