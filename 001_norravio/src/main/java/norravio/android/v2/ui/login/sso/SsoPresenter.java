/*
 * The single operation the SSO screen needs: log in using the server URI and the value taken from
 * the redirect.
 */
package norravio.android.v2.ui.login.sso;

import java.net.URI;

import norravio.android.v2.ui.base.ErrorHandler;

public interface SsoPresenter extends ErrorHandler {
    public abstract void loginWithSso(URI serverUri, String ssoAuthUri);
}
