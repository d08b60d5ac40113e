/*
 * Screen actions the login presenter and its subscribers call on the ui thread: showing the
 * captcha page, the prompt for each second-factor path, password and account errors, and success.
 */
package norravio.android.v2.ui.login;

import norravio.android.common.exceptions.RequestException;
import norravio.android.v2.ui.base.ErrorView;

public interface LoginView2 extends ErrorView<LoginPresenter> {
    abstract void clearInputErrors();
    /**
     * isZhCn and url come from the stored captcha response; username is passed through from the
     * subscriber.
     */
    abstract void showCaptcha(boolean isZhCn, String url, String username);
    abstract void showDisabledAccount();
    abstract void showError(RequestException requestException);
    abstract void showPasswordError();
    abstract void showSetupTwoFactor(String s);
    abstract void showSmsAuth(String s);
    abstract void showTeamAdminDisabled();
    abstract void showToast(String s);
    abstract void showTemporarilyBlocked();
    abstract void showNetworkError();
    abstract void showServerError();
    abstract void showTwoFactorError(String s);
    abstract void showTwoFactorPrompt();
    abstract void showWechatAuth();
    abstract void onLoginSuccess();

    void dismissProgress();
}
