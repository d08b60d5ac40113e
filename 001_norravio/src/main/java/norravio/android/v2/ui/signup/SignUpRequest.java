/*
 * Rx source holding a snapshot of all sign-up arguments; on subscribe it calls the presenter's
 * signUp synchronously, emits the one ApiResult and completes, while any exception goes to
 * onError.
 */
package norravio.android.v2.ui.signup;

import rx.Observable;
import rx.Subscriber;

class SignUpRequest implements Observable.OnSubscribe<ApiResult> {
  final SignUpPresenterImpl presenter;
  final String email;
  final String password;
  final String nickname;
  final String ticket;
  final String randStr;
  final String captchaToken;
  /**
   * Boxed types let isTrial and teamId be null; they are passed to signUp unchanged.
   */
  final Boolean isTrial;
  final Long teamId;
  final String referralCode;

  /**
   * Every subscription calls signUp again with these captured values, so subscribing twice sends
   * two requests.
   */
  SignUpRequest(SignUpPresenterImpl presenter,
                String email,
                String password,
                String nickname,
                String ticket,
                String randStr,
                String captchaToken,
                Boolean isTrial,
                Long teamId,
                String referralCode) {
    this.presenter = presenter;
    this.email = email;
    this.password = password;
    this.nickname = nickname;
    this.ticket = ticket;
    this.randStr = randStr;
    this.captchaToken = captchaToken;
    this.isTrial = isTrial;
    this.teamId = teamId;
    this.referralCode = referralCode;
  }

  @Override
  public void call(Subscriber<? super ApiResult> subscriber) {
    try {
      subscriber.onNext(
          presenter.signUp(
              email,
              password,
              nickname,
              ticket,
              randStr,
              captchaToken,
              isTrial,
              teamId,
              referralCode
          ));
      // onCompleted follows onNext only when signUp returned without throwing.
      subscriber.onCompleted();
    } catch (Exception e) {
      subscriber.onError(e);
    }
  }
}
