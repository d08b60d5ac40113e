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
    private CountDownTimer countDownTimer;
    SignUpInfo signUpInfo;

    VerifyRegPhonePresenter(VerifyRegPhoneView verifyRegPhoneView, BaseSchedulerProvider baseSchedulerProvider, SignUpInfo signUpInfo) {
        super(verifyRegPhoneView, baseSchedulerProvider);
        this.signUpInfo = Preconditions2.checkNotNull(signUpInfo, ErrorCodes.xorDecode(""));
        this.countDownTimer = new ResendCountDownTimer(this, TimeUnit.MINUTES.toMillis(1L), TimeUnit.SECONDS.toMillis(1L));
    }

    @Override
    public void subscribe() {
        CaptchaResponse captchaResponse = this.signUpInfo.getCaptchaResponse();
        if (!CryptoUtils.isNullOrEmpty(captchaResponse.getUrl())) {
            this.view.showCaptcha(false, captchaResponse.isIsZhCN(), captchaResponse.getUrl());
        }
    }

    @Override
    public void verifyCode(String str, String str2) {
        if (!validateInput(str, str2)) {
            return;
        }
        VerifyEmailResponse verifyEmailResponse = this.signUpInfo.getVerifyEmailResponse();
        if (verifyEmailResponse != null) {
            String ticket = verifyEmailResponse.getTicket();
            String str3 = null;
            Boolean bool = null;
            Long l = null;
            String str4 = null;
            try {
                JsonObject2 jsonObject2 = new JsonObject2(ticket);
                str3 = jsonObject2.getString(CommonStringDecoder.decode(""));
                bool = jsonObject2.getBoolean(ErrorCodes.xorDecode(""));
                l = jsonObject2.getLong(CommonStringDecoder.decode(""));
                str4 = jsonObject2.getString(ErrorCodes.xorDecode(""));
            } catch (JSONException e) {
                throw new FatalException(e);
            }
            this.signUpInfo.clearVerifyEmailRsp();
            doRegister(str, str2, null, str3, bool, l, str4);
            return;
        }
        CaptchaResponse captchaResponse = this.signUpInfo.getCaptchaResponse();
        if (captchaResponse.isReusable()) {
            doRegister(str, str2, null, captchaResponse.getCustomTicket(), Boolean.valueOf(captchaResponse.isReusable()), Long.valueOf(captchaResponse.getExp()), captchaResponse.getSig());
        } else {
            this.view.showCaptcha(true, captchaResponse.isIsZhCN(), Preconditions2.checkNotNull(captchaResponse.getUrl(), CommonStringDecoder.decode("")));
        }
    }

    @Override
    public void verifyAfterCaptcha(String str, String str2, String str3) {
        if (!validateInput(str, str2)) {
            return;
        }
        doRegister(str, str2, str3, null, null, null, null);
    }

    @Override
    public void registerAccount(String str, String str2, String str3) {
        if (!validateInput(str, str2) || !validatePassword(str3)) {
            return;
        }
        this.subscriptions.clear();
        Subscription subscribe = Observable.create(new RegisterSubscribe(this, str, str2, str3)).observeOn(this.schedulerProvider.ui()).subscribeOn(this.schedulerProvider.io()).subscribe(new RegisterObserver(this));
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

    private boolean validateInput(String str, String str2) {
        if (str.equals(ErrorCodes.xorDecode(""))) {
            if (CryptoUtils.isMatchingFormat(str2)) {
                return true;
            }
            this.view.showCodeError();
            return false;
        } else if (CryptoUtils.matchesConcatenated(str, str2)) {
            return true;
        } else {
            this.view.showEmailError();
            return false;
        }
    }

    private boolean validatePassword(String str) {
        if (CryptoUtils.isMatchingName(str)) {
            return true;
        }
        this.view.showPasswordError();
        return false;
    }

    private void doRegister(String str, String str2, String str3, String str4, Boolean bool, Long l, String str5) {
        if (!validateInput(str, str2)) {
            return;
        }
        this.view.setResendEnabled(false);
        startCountDown();
        this.subscriptions.clear();
        Subscription subscribe = Observable.create(new SignUpSubscribe(this, str, str2, str3, str4, bool, l, str5)).observeOn(this.schedulerProvider.ui()).subscribeOn(this.schedulerProvider.io()).subscribe(new VerifyErrorObserver(this));
        this.subscriptions.add(subscribe);
    }

    final String joinPhoneWithCode(String str, String str2) {
        return str.concat(str2);
    }
}
