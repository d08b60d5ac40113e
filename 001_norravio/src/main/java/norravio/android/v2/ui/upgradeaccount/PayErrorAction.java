/*
 * Reacts to a failed pay-URL request by hiding the view's progress indicator and passing the error
 * to the presenter.
 */
package norravio.android.v2.ui.upgradeaccount;

import rx.functions.Action1;

class PayErrorAction implements Action1<Throwable> {
    final UpgradeAccountPresenterImpl presenter;

    PayErrorAction(UpgradeAccountPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable t) {
        presenter.mView.showProgress(false);
        presenter.handleError(t);
    }
}
