/*
 * Error handler for a payment request: it hides the view's progress indicator first and then
 * passes the throwable to the presenter's handleError.
 */
package norravio.android.v2.ui.upgradeaccount;

import rx.functions.Action1;

class PayErrorHandler implements Action1<Throwable> {
  final UpgradeAccountPresenter presenter;

  PayErrorHandler(UpgradeAccountPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Throwable throwable) {
    presenter.view.setRefreshing(false);
    presenter.handleError(throwable);
  }
}
