package norravio.android.v2.ui.verifyregphone;

import norravio.android.v2.ui.base.ErrorView;

public interface VerifyRegPhoneView extends ErrorView<VerifyRegPhoneContract> {
    void onCountDownFinished();

    void onRegistrationComplete();

    void setResendEnabled(boolean z);

    void showAccountConflict();

    void showCaptcha(boolean z, boolean z2, String str);

    void showCaptchaError();

    void showCodeError();

    void showEmailError();

    void showInvalidCode();

    void showPasswordError();

    void showPhoneError();

    void updateCountDown(long j);
}
