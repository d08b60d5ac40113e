/*
 * Fetches the server configuration for the given URI when subscribed. The result is committed and
 * its default sandbox name is stored in AppSession before it is emitted.
 */
package norravio.android.v2.ui.login.enterprise;

import java.net.URI;

import norravio.android.AppSession;
import norravio.android.common.EtpConf;
import norravio.android.connection.AccountApi;

import rx.Observable;
import rx.Subscriber;

class SsoConfigOnSubscribe implements Observable.OnSubscribe<EtpConf> {
    final EnterprisePresenter presenter;
    final URI uri;

    SsoConfigOnSubscribe(EnterprisePresenter presenter, URI uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public void call(Subscriber<? super EtpConf> subscriber) {
        // onNext and onCompleted run only after the fetch, commit and session update have all
        // succeeded; an exception from any of these steps goes to onError instead.
        try {
            EtpConf etpConf = AccountApi.fetchConfig(uri);
            etpConf.commit();
            AppSession.getInstance().setDefaultSandboxName(etpConf.getDefaultSandboxName());

            subscriber.onNext(etpConf);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
