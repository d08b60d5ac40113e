/*
 * Ends the object operations started by FileInfosPresenter. On completion it reloads the list with
 * progress shown; on failure it maps the exception to a single view message.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.dao.NorravioObject;

import rx.Subscriber;

class ObjectOperationSubscriber2 extends Subscriber<Void> {
    final FileInfosPresenter presenter;
    final NorravioObject     object;

    ObjectOperationSubscriber2(FileInfosPresenter presenter,
                               NorravioObject object) {
        this.object = object;
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.setLoading(true);
    }

    @Override
    public void onError(Throwable throwable) {
        // RequestException reasons are tested in order, so only the first one that matches decides
        // the message. A locked file is reported by its display name.
        if (throwable instanceof RequestException) {
            RequestException requestException = (RequestException) throwable;
            if (requestException.isUnthorized()) {
                presenter.view2.showNoNetwork();
                return;
            } else if (requestException.isSandboxDenied()) {
                presenter.view2.hideEmptyView();
                return;
            } else if (requestException.isFileBeingLocked()) {
                presenter.view2.showHint(object.getPath().getDisplayName());
                return;
            } else {
                presenter.view2.showError(requestException);
                return;
            }
        } else if (throwable instanceof ConnectionException) {
            // A connection failure shows the no-network error, and a missing object shows the
            // loading view.
            presenter.view2.showNoNetworkError();
            return;
        } else if (throwable instanceof NorravioObjectNotFoundException) {
            presenter.view2.showLoadingView();
            return;
        }

        // Any other throwable goes to the generic error display.
        presenter.view2.showError(throwable);
    }

    /**
     * The operations emit no items; only completion and errors have effects.
     */
    @Override
    public void onNext(Void aVoid) {

    }
}
