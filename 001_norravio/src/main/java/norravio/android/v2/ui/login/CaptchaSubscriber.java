/*
 * Receives the captcha fetch result on the presenter's ui scheduler and picks the next step. It
 * stores the response on the presenter, then either asks the view to show the captcha page or goes
 * straight to login when the response has no captcha URL. Errors go to the presenter's shared
 * handler.
 */
package norravio.android.v2.ui.login;

import norravio.android.connection.CaptchaResponse;
import norravio.android.utils.CryptoUtils;

import rx.Subscriber;

class CaptchaSubscriber extends Subscriber<norravio.android.connection.CaptchaResponse> {
    CaptchaSubscriber(final LoginPresenterImpl presenter, final String username, final String email, final String password) {
        super();
        this.presenter = presenter;
        this.username = username;
        this.email = email;
        this.password = password;
    }

    final LoginPresenterImpl presenter;
    final String username;
    final String password;
    final String email;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        presenter.handleError(throwable);
    }

    @Override
    public void onNext(final CaptchaResponse captchaResponse) {
        // Stored before branching so that a later login call can read the ticket, expiry and
        // signature from the presenter.
        presenter.captchaResponse = captchaResponse;
        if (!CryptoUtils.isNullOrEmpty(captchaResponse.getUrl())) {
            presenter.view.showCaptcha(presenter.captchaResponse.isIsZhCN(), presenter.captchaResponse.getUrl(), username);
        } else {
            presenter.login(email, password, username, null);
        }
    }
}
