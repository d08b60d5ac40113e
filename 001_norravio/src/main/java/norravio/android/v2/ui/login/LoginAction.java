/*
 * Runs a credential login as a one-shot RxJava source whose only success signal is a null item
 * followed by completion. The constructor captures the username, password, region and captcha
 * details, but nothing happens until subscription. At that point the blocking AccountApi.login
 * call runs on whatever thread subscribes. After a successful response the credentials are
 * persisted, and if the presenter holds a trial request, that request is given a nickname.
 */
package norravio.android.v2.ui.login;

import android.text.TextUtils;

import norravio.android.connection.AccountApi;
import norravio.android.utils.CredentialStore;

import rx.Observable;
import rx.Subscriber;

/**
 * {@code LoginAction} logs in through {@link AccountApi} when subscribed and
 * saves the returned token.
 */
class LoginAction implements Observable.OnSubscribe<Void> {
    private final String password;
    private final String username;

    private final LoginPresenter presenter;
    private final String region;
    private final String captchaTicket;
    private final Long captchaExpiry;
    private final String captchaSig;
    private final Boolean reusable;
    private final String captchaCode;
    private final String countryCode;

    LoginAction(LoginPresenter presenter,
                String username,
                String password,
                String region,
                String captchaTicket,
                Long captchaExpiry,
                String captchaSig,
                Boolean reusable,
                String captchaCode,
                String countryCode) {
        this.presenter = presenter;
        this.username = username;
        this.password = password;
        this.region = region;
        this.captchaTicket = captchaTicket;
        this.captchaExpiry = captchaExpiry;
        this.captchaSig = captchaSig;
        this.reusable = reusable;
        this.captchaCode = captchaCode;
        this.countryCode = countryCode;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            AccountApi.LoginSignupResponse resp = AccountApi.login(username,
                    password,
                    region,
                    captchaTicket,
                    captchaExpiry,
                    captchaSig,
                    reusable,
                    captchaCode,
                    countryCode);
            // Saving runs before the trial update and before any emission, so a save failure
            // reaches onError and the subscriber never sees success.
            CredentialStore.save(resp.username, username,
                    resp.token, null);
            if (presenter.trialRequest != null) {
                // Prefers the server's username and falls back to the typed name when it is null
                // or empty; e.g. resp.username "" with typed "user1" gives "user1".
                String nickname = (!TextUtils.isEmpty(resp.username)) ? resp.username : username;
                presenter.trialRequest.setNickname(nickname);
            }
            subscriber.onNext(null);
            subscriber.onCompleted();
        } catch (Exception e) {
            // An exception from login, saving or the nickname update ends the stream here, and no
            // item is emitted.
            subscriber.onError(e);
        }
    }
}
