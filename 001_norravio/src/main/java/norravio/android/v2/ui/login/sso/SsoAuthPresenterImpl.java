/*
 * Runs the SSO login as one Rx job: SsoLoginCall does the network exchange on the io scheduler and
 * SsoAuthSubscriber reports on the ui scheduler. Clearing the shared subscriptions before adding
 * the new one leaves only the latest attempt registered.
 */
package norravio.android.v2.ui.login.sso;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.net.URI;

import norravio.android.v2.ui.base.ErrorHandlingPresenter;

import rx.Observable;
import rx.Subscription;

class SsoAuthPresenterImpl extends ErrorHandlingPresenter<SsoView> implements SsoPresenter {
    private static final String TAG = "SSOAuthPresenter";

    SsoAuthPresenterImpl(final SsoView ssoView, final BaseSchedulerProvider schedulerProvider) {
        super(ssoView, schedulerProvider);
    }

    @Override
    public void loginWithSso(final URI uri, final String s) {
        subscriptions.clear();
        final Subscription subscription = Observable.create(new SsoLoginCall(this, uri, s)).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).subscribe(new SsoAuthSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void subscribe() {
    }
}
