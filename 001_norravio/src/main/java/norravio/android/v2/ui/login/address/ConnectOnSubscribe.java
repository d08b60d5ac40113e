/*
 * Performs the server connection when subscribed: it connects to the URI, commits the returned
 * configuration, stores that configuration's default sandbox name on the account manager, and then
 * emits the configuration and completes.
 */
package norravio.android.v2.ui.login.address;

import java.net.URI;

import norravio.android.AccountManager2;
import norravio.android.common.EtpConf;
import norravio.android.connection.ConnectionApi;

import rx.Observable;
import rx.Subscriber;

class ConnectOnSubscribe implements Observable.OnSubscribe<EtpConf> {
    @Override
    public void call(Subscriber<? super EtpConf> subscriber) {
        try {
            EtpConf conf = ConnectionApi.connect(uri);
            conf.commit();

            AccountManager2.getInstance().setSandboxName(conf.getDefaultSandboxName());

            subscriber.onNext(conf);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    ConnectOnSubscribe(ServerAddressPresenterImpl p, URI uri) {
        this.presenter = p;
        this.uri = uri;
    }

    final ServerAddressPresenterImpl presenter;
    final URI uri;
}
