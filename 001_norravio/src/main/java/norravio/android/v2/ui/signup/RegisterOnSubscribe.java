/*
 * Deferred registration call: the constructor captures every form and captcha input. Each
 * subscription runs presenter.executeRegister with those inputs synchronously on the subscribing
 * thread, emits its one result and completes, or routes any Exception to onError.
 */
package norravio.android.v2.ui.signup;

import rx.Observable;
import rx.Subscriber;

class RegisterOnSubscribe implements Observable.OnSubscribe<RegisterResult> {
    final String captchaCode;
    final String captchaToken;
    final String email;
    final String nickname;
    final SignUpPresenterImpl presenter;
    final String password;
    final String token;
    final Long timestamp;
    final Boolean agreed;

    /**
     * agreed and timestamp are boxed and are forwarded unchanged, null included; token and
     * captchaToken are kept as separate values.
     */
    RegisterOnSubscribe(SignUpPresenterImpl presenter, String email, String password, String nickname, String captchaCode, String token, Boolean agreed, Long timestamp, String captchaToken) {
        this.presenter = presenter;
        this.email = email;
        this.password = password;
        this.nickname = nickname;
        this.captchaCode = captchaCode;
        this.token = token;
        this.agreed = agreed;
        this.timestamp = timestamp;
        this.captchaToken = captchaToken;
    }

    public void call(Subscriber<? super RegisterResult> subscriber) {
        try {
            subscriber.onNext(this.presenter.executeRegister(this.email, this.password, this.nickname, this.captchaCode, this.token, this.agreed, this.timestamp, this.captchaToken));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
