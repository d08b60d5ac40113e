package norravio.android.v2.ui.verifyregphone;

import norravio.android.v2.ui.base.ErrorHandler;

public interface VerifyRegPhoneContract extends ErrorHandler {
    void registerAccount(String str, String str2, String str3);

    void stopCountDown();

    void verifyAfterCaptcha(String str, String str2, String str3);

    void verifyCode(String str, String str2);
}
