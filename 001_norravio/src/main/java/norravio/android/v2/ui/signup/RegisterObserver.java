/*
 * Reacts to the single RegisterResult of a registration attempt by mapping its what code to a view
 * action; errors go to the presenter's handleError, and completion does nothing.
 */
package norravio.android.v2.ui.signup;

import norravio.android.connection.VerifyEmailResponse;

import rx.Observer;

class RegisterObserver implements Observer<RegisterResult> {
    final String email;
    final String nickname;
    final SignUpPresenterImpl presenter;
    final String password;

    RegisterObserver(SignUpPresenterImpl presenter, String email, String password, String nickname) {
        this.presenter = presenter;
        this.email = email;
        this.password = password;
        this.nickname = nickname;
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
        this.presenter.handleError(e);
    }

    /**
     * Code 272 calls showAccountExists2. Code 273 opens phone verification with the form fields,
     * the presenter's stored captcha response and result.obj. Code 274 calls showLoading. Any
     * other code is ignored.
     */
    public void onNext(RegisterResult result) {
        switch (result.what) {
            case 272:
                this.presenter.view.showAccountExists2();
                return;
            case 273:
                // obj must be null or a VerifyEmailResponse; any other value makes the cast throw
                // ClassCastException inside onNext.
                this.presenter.view.startVerifyRegPhone(new SignUpInfo(this.email, this.password, this.nickname, this.presenter.captchaResponse, (VerifyEmailResponse) result.obj));
                return;
            case 274:
                this.presenter.view.showLoading();
                return;
            default:
                return;
        }
    }
}
