/*
 * Ends a path load started by FileInfosPresenter. It ignores the connection result and reacts only
 * to completion or errors.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.ConnectionResult;

import rx.Observer;

class PresenterObserver implements Observer<ConnectionResult> {
    final FileInfosPresenter presenter;

    PresenterObserver(FileInfosPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        // Reloads the list; passing false shows progress only if this is the first load.
        presenter.setLoading(false);
    }

    @Override
    public void onError(Throwable throwable) {
        // Connection failures are checked first. RequestException reasons then pick one message,
        // and an illegal argument shows the permission hint.
        if (throwable instanceof ConnectionException) {
            presenter.view2.showNoNetworkError();
            return;
        }
        if (throwable instanceof RequestException) {
            RequestException exception = (RequestException) throwable;
            if (exception.isUnthorized()) {
                presenter.view2.showNoNetwork();
            } else if (exception.isSandboxDenied()) {
                presenter.view2.hideEmptyView();
            } else if (exception.isIllegalArgument()) {
                presenter.view2.showPermissionHint();
            } else {
                presenter.view2.showError(exception);
            }
            return;
        }

        // Any other throwable goes to the generic error display.
        presenter.view2.showError(throwable);
    }

    @Override
    public void onNext(ConnectionResult connectionResult) {
        // discard the result;
    }
}
