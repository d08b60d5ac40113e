/*
 * Checks a token against a server when subscribed and completes with no items on success, or
 * passes the thrown exception to onError. loginWithToken supplies null for the server URI.
 */
package norravio.android.v2.ui.login;

import java.net.URI;

import norravio.android.connection.ConnectionApi;

import rx.Observable;
import rx.Subscriber;

class ServerAuthCall implements Observable.OnSubscribe<Void> {
    ServerAuthCall(final LoginPresenterImpl presenter, final URI serverUri, final String username, final String token) {
        this.presenter = presenter;
        this.serverUri = serverUri;
        this.username = username;
        this.token = token;
    }

    final LoginPresenterImpl presenter;
    final String token;
    final String username;
    final URI serverUri;

    @Override
    public void call(final Subscriber<? super Void> subscriber) {
        try {
            // No onNext call is made; completion alone signals success.
            ConnectionApi.verifyServer(serverUri, username, token);
            subscriber.onCompleted();
        } catch (Exception ex) {
            subscriber.onError(ex);
        }
    }
}
