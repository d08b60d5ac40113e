/*
 * Sign-up presenter. subscribe starts a captcha-settings request unless captchaResponse is already
 * set. submitForm validates the fields, then either shows the captcha or registers directly.
 * register runs the sign-up on the io scheduler with the next button disabled while it runs, and
 * hands the outcome to a RegisterObserver.
 */
package norravio.android.v2.ui.signup;

import android.text.TextUtils;
import android.util.Patterns;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.connection.CaptchaResponse;
import norravio.android.connection.ConnectionApi;
import norravio.android.utils.LoginHelper;
import norravio.android.v2.ui.base.ErrorHandlingPresenter;

import rx.Observable;
import rx.Subscription;

/**
 * Sign-up of a new account by email: checks the form, asks for a captcha when the server wants one,
 * then signs up and keeps the new account's credentials.
 */
class SignUpPresenterImpl extends ErrorHandlingPresenter<SignUpView> implements SignUpPresenter {
    static final int RESULT_SIGNED_UP = 274;
    /**
     * Length limits in characters: an email must be 5 to 128 long, a password at least 6, and a
     * nickname at most 32.
     */
    private static final int EMAIL_MIN_LENGTH = 5;
    private static final int EMAIL_MAX_LENGTH = 128;
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int NICKNAME_MAX_LENGTH = 32;

    final SignUpView mView;
    CaptchaResponse captchaResponse;

    SignUpPresenterImpl(SignUpView view, BaseSchedulerProvider schedulerProvider) {
        super(view, schedulerProvider);
        this.mView = view;
    }

    @Override
    public void subscribe() {
        // When captcha settings are already held, resubscribing does not fetch them again.
        if (captchaResponse != null) {
            return;
        }
        // The first subscribeOn(io) decides where CaptchaOnSubscribe runs. The later
        // subscribeOn(ui) only moves doOnSubscribe, which disables the button, onto the ui thread.
        // The same pattern is used in register.
        Subscription subscription = Observable.create(new CaptchaOnSubscribe(this))
            .subscribeOn(schedulerProvider.io())
            .doOnSubscribe(new DisableNextButtonAction(this))
            .subscribeOn(schedulerProvider.ui())
            .observeOn(schedulerProvider.ui())
            .subscribe(new CaptchaObserver(this));
        subscriptions.add(subscription);
    }

    @Override
    public void submitForm(String email, String password, String nickname) {
        if (!validate(email, password, nickname)) {
            return;
        }
        // The captcha is shown only when there is a captcha URL and no custom ticket. No settings
        // at all, or a held ticket, goes straight to register.
        if (captchaResponse != null && !TextUtils.isEmpty(captchaResponse.getUrl())
            && TextUtils.isEmpty(captchaResponse.getCustomTicket())) {
            mView.showCaptcha(true, captchaResponse.isIsZhCN(), captchaResponse.getUrl());
            return;
        }
        // A null cookie here; after a solved captcha, register is called with the captcha's ticket
        // instead.
        register(email, password, nickname, null);
    }

    @Override
    public void register(String email, String password, String nickname, String cookie) {
        // The ticket, reuse flag, expiry and signature come from the held captcha settings; all
        // are null when none were loaded.
        CaptchaResponse captcha = captchaResponse;
        String ticket = captcha == null ? null : captcha.getCustomTicket();
        Boolean reusable = captcha == null ? null : captcha.isReusable();
        Long exp = captcha == null ? null : captcha.getExp();
        String sig = captcha == null ? null : captcha.getSig();
        // Cancels a pending captcha request or an earlier registration, so only this
        // registration's result reaches the view.
        subscriptions.clear();
        // doOnTerminate re-enables the next button on both success and error, before the observer
        // sees the result.
        Subscription subscription = Observable.create(new RegisterOnSubscribe(
                this, email, password, nickname, cookie, ticket, reusable, exp, sig))
            .subscribeOn(schedulerProvider.io())
            .doOnSubscribe(new DisableNextButtonAction(this))
            .subscribeOn(schedulerProvider.ui())
            .observeOn(schedulerProvider.ui())
            .doOnTerminate(() -> mView.setNextButtonEnabled(true))
            .subscribe(new RegisterObserver(this, email, password, nickname));
        subscriptions.add(subscription);
    }

    /**
     * Signs up with the email, password and nickname, then saves the returned username and token
     * together with the email. Any exception from either call is thrown to the caller.
     */
    RegisterResult executeRegister(String email, String password, String nickname, String captchaCode,
                                   String token, Boolean reusable, Long timestamp, String sig) throws Exception {
        ConnectionApi.LoginSignupResponse response = ConnectionApi.signUp(email, password, nickname, null, null);
        LoginHelper.saveCredentials(response.username, email, response.token, null);
        return new RegisterResult(RESULT_SIGNED_UP);
    }

    /**
     * Checks run in a fixed order and report only the first failure. For example, a 4-character
     * email fails as too short before its format is ever tested.
     */
    private boolean validate(String email, String password, String nickname) {
        if (TextUtils.isEmpty(email)) {
            mView.showEmailEmptyError();
            return false;
        }
        if (email.length() < EMAIL_MIN_LENGTH) {
            mView.showEmailTooShortError();
            return false;
        }
        if (email.length() > EMAIL_MAX_LENGTH) {
            mView.showEmailTooLongError();
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mView.showEmailMalformedError();
            return false;
        }
        // Passwords have only a minimum length; there is no upper limit or character rule.
        if (TextUtils.isEmpty(password)) {
            mView.showPasswordEmptyError();
            return false;
        }
        if (password.length() < PASSWORD_MIN_LENGTH) {
            mView.showPasswordTooShortError();
            return false;
        }
        if (TextUtils.isEmpty(nickname)) {
            mView.showNicknameEmptyError();
            return false;
        }
        if (nickname.length() > NICKNAME_MAX_LENGTH) {
            mView.showNicknameTooLongError();
            return false;
        }
        return true;
    }
}
