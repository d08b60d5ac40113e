/*
 * Drives the login screen. Each public call picks a path and builds one Rx job that runs its
 * network work on the io scheduler and reports on the ui scheduler. The job is kept in the shared
 * subscriptions set. The captchaResponse field carries state between calls: CaptchaSubscriber
 * fills it, and later login calls read it or partly clear it. Every job first clears the
 * subscriptions before adding itself, so only the newest job is held.
 */
package norravio.android.v2.ui.login;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.net.URI;

import norravio.android.connection.CaptchaResponse;
import norravio.android.utils.CryptoUtils;
import norravio.android.v2.ui.base.ErrorHandlingPresenter;

import rx.Observable;
import rx.Subscription;

class LoginPresenterImpl extends ErrorHandlingPresenter<LoginView2> implements LoginPresenter {
    LoginPresenterImpl(final LoginView2 loginView2, final BaseSchedulerProvider schedulerProvider) {
        super(loginView2, schedulerProvider);
    }

    /**
     * Last captcha descriptor received; null until a fetch succeeds, and its ticket fields are
     * wiped after a one-time use.
     */
    CaptchaResponse captchaResponse;
    /**
     * Phone or channel value from an SMS challenge payload, written by LoginSubscriber and reused
     * when a second-factor attempt fails.
     */
    String phone;

    @Override
    public void subscribe() {
    }

    @Override
    public void login(final String username, final String password, final String email, final String captchaCustomTicket) {
        // The checks run in this order: an explicit ticket from the caller wins, then a reusable
        // stored captcha, then a fetch when no ticket is held, else a one-time stored ticket.
        // Example: a first call with a null ticket and no stored response fetches a captcha. After
        // that, a non-reusable response that carries a ticket is used once and cleared on the
        // stored response.
        if (!CryptoUtils.isNullOrEmpty(captchaCustomTicket)) {
            loginWithCaptcha(username, password, email, captchaCustomTicket, null, null, null, null);
        } else if (captchaResponse != null && captchaResponse.isReusable()) {
            loginWithCaptcha(
                username,
                password,
                email,
                null,
                captchaResponse.getCustomTicket(),
                captchaResponse.getExp(),
                captchaResponse.getSig(),
                captchaResponse.isReusable()
            );
        } else if (captchaResponse == null || CryptoUtils.isNullOrEmpty(captchaResponse.getCustomTicket())) {
            fetchCaptcha(username, password, email);
        } else {
            // a one-time ticket is cleared so that it is not sent again
            final String customTicket = captchaResponse.getCustomTicket();
            final boolean reusable = captchaResponse.isReusable();
            final long exp = captchaResponse.getExp();
            final String sig = captchaResponse.getSig();
            captchaResponse.setCustomTicket(null);
            captchaResponse.setExp(0L);
            captchaResponse.setSig(null);
            loginWithCaptcha(username, password, email, null, customTicket, exp, sig, reusable);
        }
    }

    @Override
    public void loginWithToken(final String username, final String token) {
        // No server URI is passed; ServerAuthCall receives null for it.
        verifyServer(null, username, token);
    }

    private void fetchCaptcha(final String username, String password, String email) {
        subscriptions.clear();
        Subscription subscription = Observable.create(new CaptchaFetchCall(this, username))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(new CaptchaSubscriber(this, email, username, password));
        subscriptions.add(subscription);
    }

    private void loginWithCaptcha(final String username, final String password, final String email, final String captchaCustomTicket, final String captchaTicket, final Long captchaExp, final String captchaSig, final Boolean captchaReusable) {
        subscriptions.clear();
        // observeOn is listed before subscribeOn, but the effect matches the other jobs: the call
        // runs on io and results arrive on ui.
        Subscription subscription = Observable.create(new LoginCall(this, username, password, email, captchaTicket, captchaExp, captchaSig, captchaReusable, captchaCustomTicket))
            .observeOn(
                schedulerProvider
                    .ui()
            )
            .subscribeOn(schedulerProvider.io())
            .subscribe(new LoginSubscriber(this));
        subscriptions.add(subscription);
    }

    private void verifyServer(final URI uri, final String username, final String token) {
        subscriptions.clear();
        Subscription subscription = Observable.create(new ServerAuthCall(this, uri, username, token))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(new ServerAuthSubscriber(this));
        subscriptions.add(subscription);
    }
}
