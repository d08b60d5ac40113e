/*
 * Observer that ignores emitted objects and completion and only routes errors: known server error
 * codes become different kinds of message on the presenter's view, and everything else goes to the
 * presenter's general error handling.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.v2.data.PubObject;
import norravio.android.v2.data.remote.api.ServerException;

import rx.Observer;

class ServerErrorObserver implements Observer<PubObject> {
    final FileInfosPresenter presenter;

    ServerErrorObserver(FileInfosPresenter presenter) {this.presenter = presenter;}

    @Override
    public void onCompleted() {}

    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof ServerException) {
            ServerException exception = (ServerException) throwable;
            String          errorCode = exception.getErrorCode();
            String          detailMsg = exception.getDetailMsg();

            // Each matched code returns right after showing detailMsg; for example "UnAuthorized"
            // shows it as an alert, while an unknown code drops out of the switch.
            switch (errorCode) {
                case "SandboxNotFound":
                    presenter.view2.showErrorMessage(detailMsg);
                    return;
                case "SandboxAccessDenied":
                    presenter.view2.showFailure(detailMsg);
                    return;
                case "UnAuthorized":
                    presenter.view2.showAlert(detailMsg);
                    return;
                case "DisabledForFreeUser":
                    presenter.view2.showInfo(detailMsg);
                    return;
            }
        }

        // Reached for exceptions that are not ServerException and for server codes not listed
        // above.
        presenter.handleError(throwable);
    }

    @Override
    public void onNext(PubObject pubObject) {}
}
