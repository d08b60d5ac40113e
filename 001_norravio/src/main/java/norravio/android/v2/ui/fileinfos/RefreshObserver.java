/*
 * Handles the outcome of a file metadata refresh for the presenter. Completion marks the presenter
 * refreshing. Errors are mapped to view messages by type, from network loss through request
 * failures to a generic error.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.connection.FileMetadata;

import rx.Observer;

/**
 * Observer for refreshing file list
 */
class RefreshObserver implements Observer<FileMetadata> {
    final FileInfosPresenter presenter;

    RefreshObserver(FileInfosPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        this.presenter.setRefreshing(true);
    }

    @Override
    public void onError(Throwable e) {
        // The checks run in order and each match returns, so only one message is shown.
        if (e instanceof ConnectionException) {
            this.presenter.view2.showNoNetwork();
            return;
        }
        if (e instanceof RequestException) {
            RequestException exc = (RequestException) e;

            if (exc.isUnthorized()) {
                this.presenter.view2.showUnauthorized();
                return;
            }

            if (exc.isSandboxDenied()) {
                this.presenter.view2.showSandboxDenied();
                return;
            }

            if (exc.isIllegalArgument()) {
                this.presenter.view2.showIllegalArgument();
                return;
            }
            // A request error with none of the three flags set falls back to the generic error,
            // passing the request exception.
            this.presenter.view2.showError(exc);
        } else {
            this.presenter.view2.showError(e);
        }
    }

    @Override
    public void onNext(FileMetadata fileMetadata) {
    }
}
