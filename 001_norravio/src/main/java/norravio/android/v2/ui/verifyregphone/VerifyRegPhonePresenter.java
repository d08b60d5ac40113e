/*
 * Runs the phone-verification part of sign-up. subscribe may show the captcha page on entry.
 * verifyCode or verifyAfterCaptcha validate the input, start the resend countdown and request a
 * phone code through SignUpSubscribe, and registerAccount verifies the code and signs up through
 * RegisterSubscribe. Each request clears the shared subscriptions, runs on io and reports on ui
 * through an observer bound to this presenter.
 */
package norravio.android.v2.ui.verifyregphone;

import android.os.CountDownTimer;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.util.concurrent.TimeUnit;

import norravio.android.common.Preconditions2;
import norravio.android.common.CommonStringDecoder;
import norravio.android.common.exceptions.FatalException;
import norravio.android.connection.CaptchaResponse;
import norravio.android.connection.VerifyEmailResponse;
import norravio.android.utils.CryptoUtils;
import norravio.android.utils.json.JSONException;
import norravio.android.utils.json.JsonObject2;
import norravio.android.v2.constants.ErrorCodes;
import norravio.android.v2.ui.base.ErrorHandlingPresenter;
import norravio.android.v2.ui.signup.SignUpInfo;

import rx.Observable;
import rx.Subscription;

class VerifyRegPhonePresenter extends ErrorHandlingPresenter<VerifyRegPhoneView> implements VerifyRegPhoneContract {
    /**
     * Built with a 60,000 ms total and 1,000 ms ticks, so it gives about sixty updates. It is null
     * once stopCountDown has run.
     */
    private CountDownTimer countDownTimer;
    /**
     * Package-visible because RegisterSubscribe reads the email, password and nickname from it.
     */
    SignUpInfo signUpInfo;

    VerifyRegPhonePresenter(VerifyRegPhoneView verifyRegPhoneView, BaseSchedulerProvider baseSchedulerProvider, SignUpInfo signUpInfo) {
        super(verifyRegPhoneView, baseSchedulerProvider);
        this.signUpInfo = Preconditions2.checkNotNull(signUpInfo, ErrorCodes.xorDecode(""));
        this.countDownTimer = new ResendCountDownTimer(this, TimeUnit.MINUTES.toMillis(1L), TimeUnit.SECONDS.toMillis(1L));
    }

    @Override
    public void subscribe() {
        CaptchaResponse captchaResponse = this.signUpInfo.getCaptchaResponse();
        // With an empty or missing URL, no captcha appears on entry. Otherwise false is passed as
        // the view's show flag.
        if (!CryptoUtils.isNullOrEmpty(captchaResponse.getUrl())) {
            this.view.showCaptcha(false, captchaResponse.isIsZhCN(), captchaResponse.getUrl());
        }
    }

    @Override
    public void verifyCode(String countryCode, String phoneNumber) {
        if (!validateInput(countryCode, phoneNumber)) {
            return;
        }
        VerifyEmailResponse verifyEmailResponse = this.signUpInfo.getVerifyEmailResponse();
        // A stored verify-email response takes precedence. Its ticket is JSON holding the custom
        // ticket, reusable flag, expiration and signature that are read below.
        if (verifyEmailResponse != null) {
            String ticket = verifyEmailResponse.getTicket();
            String customTicket = null;
            Boolean reusable = null;
            Long expiration = null;
            String signature = null;
            try {
                JsonObject2 jsonObject2 = new JsonObject2(ticket);
                customTicket = jsonObject2.getString(CommonStringDecoder.decode(""));
                reusable = jsonObject2.getBoolean(ErrorCodes.xorDecode(""));
                expiration = jsonObject2.getLong(CommonStringDecoder.decode(""));
                signature = jsonObject2.getString(ErrorCodes.xorDecode(""));
            } catch (JSONException e) {
                throw new FatalException(e);
            }
            // Clearing the response makes a later verifyCode call fall through to the captcha
            // branch, so this ticket is sent only once.
            this.signUpInfo.clearVerifyEmailRsp();
            doRegister(countryCode, phoneNumber, null, customTicket, reusable, expiration, signature);
            return;
        }
        CaptchaResponse captchaResponse = this.signUpInfo.getCaptchaResponse();
        // A reusable captcha result is sent again with its stored fields. Otherwise the view must
        // show the captcha again, and that path requires a non-null URL.
        if (captchaResponse.isReusable()) {
            doRegister(countryCode, phoneNumber, null, captchaResponse.getCustomTicket(), Boolean.valueOf(captchaResponse.isReusable()), Long.valueOf(captchaResponse.getExp()), captchaResponse.getSig());
        } else {
            this.view.showCaptcha(true, captchaResponse.isIsZhCN(), Preconditions2.checkNotNull(captchaResponse.getUrl(), CommonStringDecoder.decode("")));
        }
    }

    @Override
    public void verifyAfterCaptcha(String countryCode, String phoneNumber, String captchaResult) {
        if (!validateInput(countryCode, phoneNumber)) {
            return;
        }
        doRegister(countryCode, phoneNumber, captchaResult, null, null, null, null);
    }

    @Override
    public void registerAccount(String countryCode, String phoneNumber, String code) {
        // The || stops at the first failed check, so at most one error is shown before returning.
        if (!validateInput(countryCode, phoneNumber) || !validatePassword(code)) {
            return;
        }
        this.subscriptions.clear();
        // RegisterSubscribe makes its network calls on io, and RegisterObserver receives the
        // results on ui.
        Subscription subscribe = Observable.create(new RegisterSubscribe(this, countryCode, phoneNumber, code)).observeOn(this.schedulerProvider.ui()).subscribeOn(this.schedulerProvider.io()).subscribe(new RegisterObserver(this));
        this.subscriptions.add(subscribe);
    }

    @Override
    public void stopCountDown() {
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    private void startCountDown() {
        this.countDownTimer.start();
    }

    private boolean validateInput(String countryCode, String phoneNumber) {
        // For one decoded country code, the phone alone is format-checked and a failure shows the
        // code error. Any other code is checked together with the phone, and a failure shows the
        // email error.
        if (countryCode.equals(ErrorCodes.xorDecode(""))) {
            if (CryptoUtils.isMatchingFormat(phoneNumber)) {
                return true;
            }
            this.view.showCodeError();
            return false;
        } else if (CryptoUtils.matchesConcatenated(countryCode, phoneNumber)) {
            return true;
        } else {
            this.view.showEmailError();
            return false;
        }
    }

    private boolean validatePassword(String code) {
        if (CryptoUtils.isMatchingName(code)) {
            return true;
        }
        this.view.showPasswordError();
        return false;
    }

    private void doRegister(String countryCode, String phoneNumber, String captchaResult, String ticket, Boolean reusable, Long expiration, String signature) {
        // Checked again here because this is the shared entry point for both verify paths.
        if (!validateInput(countryCode, phoneNumber)) {
            return;
        }
        // Resend is disabled and the countdown started before the request, so the timer keeps
        // running even if the request fails, and ResendCountDownTimer re-enables resend after a
        // minute.
        this.view.setResendEnabled(false);
        startCountDown();
        this.subscriptions.clear();
        Subscription subscribe = Observable.create(new SignUpSubscribe(this, countryCode, phoneNumber, captchaResult, ticket, reusable, expiration, signature)).observeOn(this.schedulerProvider.ui()).subscribeOn(this.schedulerProvider.io()).subscribe(new VerifyErrorObserver(this));
        this.subscriptions.add(subscribe);
    }

    /**
     * Plain concatenation with no separator: "12" and "345" give "12345".
     */
    final String joinPhoneWithCode(String countryCode, String phoneNumber) {
        return countryCode.concat(phoneNumber);
    }
}
