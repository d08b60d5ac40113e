/*
 * Maps the outcome of the delete stream to the presenter's view: completion closes the view, and
 * each error type picks a matching message.
 */
package norravio.android.v2.ui.previewfile;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;

import rx.Subscriber;

class DeleteObjectSubscriber extends Subscriber<Void> {
    final PreviewFilePresenter presenter;

    DeleteObjectSubscriber(PreviewFilePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.view.finishView();
    }

    @Override
    public void onError(Throwable e) {
        // Request errors are checked for the unauthorized flag before sandbox denial, so an
        // exception with both flags shows only the unauthorized screen, and any other request
        // error shows its own message.
        if (e instanceof RequestException) {
            RequestException requestException = (RequestException) e;
            if (requestException.isUnthorized()) {
                presenter.view.showUnauthorized();
            } else if (requestException.isSandboxDenied()) {
                presenter.view.showAccessDenied();
            } else {
                presenter.view.showThrowableMessage(requestException);
            }
        } else if (e instanceof ConnectionException) {
            presenter.view.showNetworkErrorDialog();
        } else if (e instanceof NorravioObjectNotFoundException) {
            presenter.view.showParentFolderMissing();
        } else {
            presenter.view.showThrowableMessage(e);
        }
    }

    /**
     * DeleteObjectOnSubscribe never calls onNext, so there is nothing to handle here.
     */
    @Override
    public void onNext(Void v) {
    }
}
