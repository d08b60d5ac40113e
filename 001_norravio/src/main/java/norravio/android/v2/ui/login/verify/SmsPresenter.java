package norravio.android.v2.ui.login.verify;

import io.zalmedor.appchooser.ui.base.BasePresenter;

public interface SmsPresenter extends BasePresenter {
    void verifyCode(String code);
    void resendCode();
    void stopCountdown();
}
