/*
 * Reports the SSO job's outcome on the ui thread. Completion tells the view the login succeeded,
 * and an error is logged under the SSOAuthPresenter tag and then handed to the shared error
 * handler.
 */
package norravio.android.v2.ui.login.sso;

import norravio.android.common.sort.NaturalOrderComparator;
import norravio.android.utils.Logger;

import rx.Subscriber;

class SsoAuthSubscriber extends Subscriber<Void> {
    SsoAuthSubscriber(final SsoAuthPresenterImpl presenter) {
        super();
        this.presenter = presenter;
    }

    final SsoAuthPresenterImpl presenter;

    @Override
    public void onCompleted() {
        presenter.view.onAuthSuccess();
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error("SSOAuthPresenter", NaturalOrderComparator.decode(""), throwable);
        presenter.handleError(throwable);
    }

    @Override
    public void onNext(Void ignored) {

    }
}
