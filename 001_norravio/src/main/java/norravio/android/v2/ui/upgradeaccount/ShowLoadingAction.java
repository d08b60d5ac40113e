/*
 * Rx action that puts the presenter's view into its refreshing state; requestPurchase runs it when
 * the payment-URL request is subscribed.
 */
package norravio.android.v2.ui.upgradeaccount;

import rx.functions.Action0;

class ShowLoadingAction implements Action0 {
    final UpgradeAccountPresenter presenter;

    ShowLoadingAction(UpgradeAccountPresenter upgradeAccountPresenter) {
        this.presenter = upgradeAccountPresenter;
    }

    @Override
    public void call() {
        this.presenter.view.setRefreshing(true);
    }
}
