/*
 * Subscriber for the Void delete task: completion tells the view loading is done, and each kind of
 * failure maps to its own view message.
 */
package norravio.android.v2.ui.previewfile;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;

import rx.Subscriber;

class PreviewErrorSubscriber extends Subscriber<Void> {
    final PreviewFilePresenterImpl presenter;

    PreviewErrorSubscriber(PreviewFilePresenterImpl presenter) {
        this.presenter = presenter;
    }

    public void onCompleted() {
        presenter.view.onLoadComplete();
    }

    public void onError(Throwable ex) {
        // Order matters: request errors are checked first and split by their flags, with
        // unauthorized taking priority over sandbox denial; an exception matching no branch falls
        // through to the generic showError.
        if (ex instanceof RequestException) {
            RequestException requestEx = (RequestException) ex;
            if (requestEx.isUnthorized()) {
                presenter.view.showUnauthorized();
            } else if (requestEx.isSandboxDenied()) {
                presenter.view.showSandboxDenied();
            } else {
                presenter.view.showError(requestEx);
            }
        } else if (ex instanceof ConnectionException) {
            presenter.view.showConnectionError();
        } else if (ex instanceof NorravioObjectNotFoundException) {
            presenter.view.showObjectNotFound();
        } else {
            presenter.view.showError(ex);
        }
    }

    /**
     * A Void stream carries no useful values, so only completion and errors drive the view.
     */
    public void onNext(Void aVoid) {
    }
}
