/*
 * Receives the login response stream on the UI side. Each response and any error is only logged,
 * and completion tells the owning fragment's host that sign-in is done. An error ends the stream
 * without calling onDone.
 */
package norravio.android.fragment;

import norravio.android.connection.ConnectionApi;
import norravio.android.common.CommonStringDecoder;
import norravio.android.delegate.PermissionNames;
import norravio.android.utils.Logger;

import rx.Subscriber;

class SsoAuthSubscriber extends Subscriber<ConnectionApi.LoginSignupResponse> {

    final SsoAuthFragment owner;

    SsoAuthSubscriber(SsoAuthFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
        Logger.verbose(SsoAuthFragment.TAG, CommonStringDecoder.decode(""));
        owner.host.onDone();
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(SsoAuthFragment.TAG, PermissionNames.decode(""), e);
    }

    @Override
    public void onNext(ConnectionApi.LoginSignupResponse response) {
        Logger.verbose(SsoAuthFragment.TAG, CommonStringDecoder.decode(""));
    }
}
