/*
 * Exchanges the value captured from the SSO redirect for an account name and token when
 * subscribed, records them with LoginHelper.login, then completes. Any exception from either step
 * goes to onError.
 */
package norravio.android.v2.ui.login.sso;

import java.net.URI;

import norravio.android.connection.ConnectionApi;
import norravio.android.utils.LoginHelper;

import rx.Observable;
import rx.Subscriber;

class SsoLoginCall implements Observable.OnSubscribe<Void> {
    SsoLoginCall(final SsoAuthPresenterImpl presenter, final URI serverUri, final String ssoAuthUri) {
        this.presenter = presenter;
        this.serverUri = serverUri;
        this.ssoAuthUri = ssoAuthUri;
    }

    final SsoAuthPresenterImpl presenter;
    final URI serverUri;
    final String ssoAuthUri;

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        try {
            final ConnectionApi.LoginSignupResponse loginWithSso = ConnectionApi.loginWithSso(serverUri, ssoAuthUri);
            // The login is recorded before onCompleted, so the success event fires only after the
            // credentials are stored.
            LoginHelper.login(loginWithSso.username, loginWithSso.token);
            subscriber.onCompleted();
        } catch (Exception ex) {
            subscriber.onError(ex);
        }
    }
}
