/*
 * Updates the profile with a server URI and credentials when subscribed, and reports the outcome
 * only through completion or error, since this Observable emits no items.
 */
package norravio.android.v2.ui.login;

import java.net.URI;

import norravio.android.connection.NorravioApi2;

import rx.Observable;
import rx.Subscriber;

class ConnectSubscribe implements Observable.OnSubscribe<Void> {
    final LoginPresenter2 presenter;
    final URI uri;
    final String username;
    final String password;

    ConnectSubscribe(LoginPresenter2 presenter, URI uri, String username, String password) {
        this.presenter = presenter;
        this.uri = uri;
        this.username = username;
        this.password = password;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            NorravioApi2.updateProfileWithUri(uri, username, password);
            // No onNext is sent, so subscribers of this Void stream must react in onCompleted, not
            // onNext.
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
