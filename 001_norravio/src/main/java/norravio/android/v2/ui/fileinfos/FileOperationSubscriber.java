/*
 * Receives the outcome of a file operation for FileInfosPresenter. Completion sets the presenter
 * to refreshing. Failures are sorted by exception type into the matching view2 message. The object
 * is kept only to name the file in the locked message. onNext does nothing, since the stream
 * carries Void.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.dao.NorravioObject;

import rx.Subscriber;

class FileOperationSubscriber extends Subscriber<Void> {
    final NorravioObject object;
    final FileInfosPresenter presenter;

    FileOperationSubscriber(FileInfosPresenter fileInfosPresenter, NorravioObject object) {
        this.presenter = fileInfosPresenter;
        this.object = object;
    }

    @Override
    public void onCompleted() {
        this.presenter.setRefreshing(true);
    }

    @Override
    public void onError(Throwable throwable) {
        // For request errors the checks run in a fixed order: unauthorized, then sandbox denied,
        // then file locked. So an exception matching several of them gets only the first message.
        if (throwable instanceof RequestException) {
            RequestException exception = (RequestException) throwable;
            if (exception.isUnthorized()) {
                this.presenter.view2.showUnauthorized();
            } else if (exception.isSandboxDenied()) {
                this.presenter.view2.showSandboxDenied();
            } else if (exception.isFileBeingLocked()) {
                // The locked message takes the file's display name from the stored object.
                this.presenter.view2.showFileLocked(this.object.getPath().getDisplayName());
            } else {
                // Request errors outside the three known kinds, and any other unmatched throwable,
                // fall back to the generic showError.
                this.presenter.view2.showError(exception);
            }
        } else if (throwable instanceof ConnectionException) {
            this.presenter.view2.showConnectionError();
        } else if (throwable instanceof NorravioObjectNotFoundException) {
            this.presenter.view2.showObjectNotFound();
        } else {
            this.presenter.view2.showError(throwable);
        }
    }

    @Override
    public void onNext(Void aVoid) {
    }
}
