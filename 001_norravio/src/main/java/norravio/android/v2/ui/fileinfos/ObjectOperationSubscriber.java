/*
 * Subscriber for a presenter's object operation. Completion calls setLoading(true) on the
 * presenter, and errors are mapped to view messages. ConnectionException and each recognized
 * RequestException kind get their own view method; anything else falls back to view.showError.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.dao.NorravioObject;

import rx.Subscriber;

class ObjectOperationSubscriber extends Subscriber<Void> {

    final FileInfosPresenter owner;
    final NorravioObject object;

    ObjectOperationSubscriber(FileInfosPresenter owner, NorravioObject object) {
        this.owner = owner;
        this.object = object;
    }

    @Override
    public void onCompleted() {
        owner.setLoading(true);
    }

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof ConnectionException) {
            owner.view.showConnectionError();
        } else if (throwable instanceof RequestException) {
            RequestException exception = (RequestException)throwable;
            // The checks run in this order, so an exception that matches several flags shows only
            // the first matching message.
            if (exception.isDuplicateName()) {
                owner.view.showDuplicateNameError();
            } else if (exception.isTooManyObjects()) {
                owner.view.showTooManyObjectsError();
            } else if (exception.isAuthenticationFailed()) {
                owner.view.showAuthenticationFailed();
            } else if (exception.isSandboxDenied()) {
                owner.view.showSandboxDenied();
            } else if (exception.isFileBeingLocked()) {
                // The message names the object this subscriber was built with, not anything taken
                // from the exception.
                owner.view.showFileLocked(object.getPath().getDisplayName());
            } else if (exception.isIllegalArgument()) {
                owner.view.showIllegalArgument(exception.getDetailMsg());
            } else {
                owner.view.showError(throwable);
            }
        } else {
            owner.view.showError(throwable);
        }
    }

    /**
     * Nothing is handled per item; only completion and error matter.
     */
    @Override
    public void onNext(Void aVoid) {

    }
}
