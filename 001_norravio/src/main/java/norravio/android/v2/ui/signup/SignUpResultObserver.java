/*
 * Turns a sign-up ApiResult code into navigation: 272 shows an account-exists message, 273 opens
 * phone verification with the entered details, and 274 goes to the main screen, with the team
 * trial request if one is set.
 */
package norravio.android.v2.ui.signup;

import norravio.android.connection.VerifyEmailResponse;

import rx.Observer;

class SignUpResultObserver implements Observer<ApiResult> {
  final SignUpPresenterImpl presenter;
  final String email;
  final String password;
  final String nickname;

  SignUpResultObserver(SignUpPresenterImpl presenter,
                       String email,
                       String password,
                       String nickname) {
    this.presenter = presenter;
    this.email = email;
    this.password = password;
    this.nickname = nickname;
  }

  /**
   * Nothing happens on completion, since all handling is in onNext.
   */
  @Override
  public void onCompleted() {

  }

  @Override
  public void onError(Throwable e) {
    presenter.handleError(e);
  }

  @Override
  public void onNext(ApiResult result) {
    // Any other code is ignored and the screen stays unchanged.
    switch (result.code) {
      case 272:
        presenter.mView.showAccountExists();
        break;
      case 273:
        // result.data is cast to VerifyEmailResponse here, so a payload of another type throws
        // ClassCastException.
        presenter.mView.goToPhoneVerification(new SignUpInfo(
            email,
            password,
            nickname,
            presenter.captchaResponse,
            (VerifyEmailResponse) result.data
            ), presenter.teamTrialRequest);
        break;
      case 274:
        if (presenter.teamTrialRequest == null) {
          presenter.mView.goToMain();
        } else {
          presenter.mView.goToMainWithTrial(presenter.teamTrialRequest);
        }
        break;
    }
  }
}
