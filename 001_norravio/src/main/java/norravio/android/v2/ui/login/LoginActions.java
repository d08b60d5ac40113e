/*
 * Operations the login screen asks of its presenter beyond error reporting: sending a request,
 * logging in, and a deprecated captcha check.
 */
package norravio.android.v2.ui.login;

import norravio.android.v2.ui.base.ErrorPresenter;

public interface LoginActions extends ErrorPresenter {
    @Deprecated
    void verifyCaptcha(String phone, String username, String countryCode);

    void sendRequest(String username, String password);
    void login(String phone, String username, String countryCode, String customTicket, String customRandom);
}
