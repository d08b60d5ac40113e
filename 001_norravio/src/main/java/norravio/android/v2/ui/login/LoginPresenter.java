/*
 * Operations the login screen calls on its presenter: password login with an optional captcha
 * ticket, and login with an existing token.
 */
package norravio.android.v2.ui.login;

import norravio.android.v2.ui.base.ErrorHandler;

public interface LoginPresenter extends ErrorHandler {
    public abstract void login(String email, String password, String username, String customTicket);
    public abstract void loginWithToken(String serverAddress, String token);
}
