/*
 * Error callback for the pay-URL request. It hides the loading indicator first, then passes the
 * throwable to the presenter's onError handling.
 */
package norravio.android.v2.ui.upgradeaccount;

import rx.functions.Action1;

class PayUrlErrorAction implements Action1<Throwable> {
    final UpgradeAccountPresenter presenter;

    PayUrlErrorAction(UpgradeAccountPresenter payUrlPresenter) {
        presenter = payUrlPresenter;
    }

    @Override
    public void call(Throwable throwable) {
        presenter.view.setLoadingIndicator(false);
        presenter.onError(throwable);
    }
}
