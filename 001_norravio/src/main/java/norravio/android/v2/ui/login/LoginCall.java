/*
 * Performs the credential login when subscribed. It sends the user's credentials plus whatever
 * captcha data the presenter passed, saves the returned account name and token, then signals
 * success with a single null item and completion. Any failure, whether from the request or from
 * saving, reaches onError, which LoginSubscriber maps to view prompts.
 */
package norravio.android.v2.ui.login;

import norravio.android.connection.ConnectionApi;
import norravio.android.utils.LoginHelper;

import rx.Observable;
import rx.Subscriber;

class LoginCall implements Observable.OnSubscribe<Void> {
    /**
     * Any captcha argument may be null; the presenter fills only the ones that apply to the path
     * it chose.
     */
    LoginCall(final LoginPresenterImpl presenter, final String username, final String password, final String email, final String captchaTicket, final Long captchaExp, final String captchaSig, final Boolean captchaReusable, final String captchaCustomTicket) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
        this.email = email;
        this.captchaTicket = captchaTicket;
        this.captchaExp = captchaExp;
        this.captchaSig = captchaSig;
        this.captchaReusable = captchaReusable;
        this.captchaCustomTicket = captchaCustomTicket;
    }

    final LoginPresenterImpl presenter;
    final String username;
    final String captchaSig;
    final String email;
    final String captchaTicket;
    final String captchaCustomTicket;
    final String password;
    final Boolean captchaReusable;
    final Long captchaExp;

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        try {
            final ConnectionApi.LoginSignupResponse loginWithCaptcha = ConnectionApi.loginWithCaptcha(username, password, email, captchaTicket, captchaExp, captchaSig, captchaReusable, captchaCustomTicket);
            // Credentials are saved before onNext, so subscribers see success only after the token
            // is stored. The server's returned name and the locally supplied username are both
            // passed.
            LoginHelper.saveCredentials(loginWithCaptcha.username, username, loginWithCaptcha.token, null);
            subscriber.onNext(null);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
