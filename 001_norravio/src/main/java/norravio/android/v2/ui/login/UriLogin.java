/*
 * Logs in against a given URI with an account and secret as an RxJava source typed Void. Each
 * subscription makes one blocking AccountApi.loginByUri call. It then completes without emitting
 * any item, or passes any exception to onError.
 */
package norravio.android.v2.ui.login;

import java.net.URI;

import norravio.android.connection.AccountApi;

import rx.Observable;
import rx.Subscriber;

class UriLogin implements Observable.OnSubscribe<Void> {
    final String account;
    final String secret;
    final LoginPresenter presenter;
    final URI uri;

    UriLogin(LoginPresenter presenter, URI uri, String account, String secret) {
        this.presenter = presenter;
        this.uri = uri;
        this.account = account;
        this.secret = secret;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        try {
            AccountApi.loginByUri(uri, account, secret);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
