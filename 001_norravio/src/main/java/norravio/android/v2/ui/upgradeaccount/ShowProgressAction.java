/*
 * Turns the view's loading indicator on; PayUrlAction and PayUrlErrorAction turn it off again.
 */
package norravio.android.v2.ui.upgradeaccount;

import rx.functions.Action0;

class ShowProgressAction implements Action0 {
    final UpgradeAccountPresenter presenter;

    ShowProgressAction(UpgradeAccountPresenter upgradeAccountPresenter) {
        this.presenter = upgradeAccountPresenter;
    }

    @Override
    public void call() {
        presenter.view.setLoadingIndicator(true);
    }
}
