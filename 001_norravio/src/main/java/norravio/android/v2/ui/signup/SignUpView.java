/*
 * Operations the sign-up presenter calls on its screen: validation messages, captcha display, the
 * next-button state, and navigation to phone verification or onward.
 */
package norravio.android.v2.ui.signup;

import norravio.android.v2.ui.base.ErrorView;

public interface SignUpView extends ErrorView<SignUpPresenter> {

    /**
     * isMock chooses between showing the captcha layout as it is and loading json into it.
     */
    void showCaptcha(boolean isMock, boolean isZhCN, String json);

    void showPasswordEmptyError();
    void showEmailEmptyError();
    void showEmailMalformedError();
    void startVerifyRegPhone(SignUpInfo info);
    void showLoading();
    void showEmailTooShortError();
    void showPasswordTooShortError();
    void showEmailTooLongError();
    void setNextButtonEnabled(boolean enabled);
    void showEmailTooLongAlert();
    void showAccountExists2();
    void showNicknameTooLongError();
    void showNicknameEmptyError();
}
