/*
 * Reports failures of a PubObject request to the presenter's view; items and completion are
 * ignored. Errors go through two steps: a ServerException code is turned into a number, which then
 * picks a specific view message carrying the server detail text.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.v2.data.PubObject;
import norravio.android.v2.data.remote.api.ServerException;

import rx.Observer;

class PubObjectObserver implements Observer<PubObject> {
    final FileInfosPresenter presenter;

    PubObjectObserver(FileInfosPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ServerException) {
            String code = ((ServerException) e).getErrorCode();
            String msg = ((ServerException) e).getDetailMsg();
            // -1 marks an unknown code, which falls past the second switch to the generic error.
            int definition = -1;
            // A switch on a String throws NullPointerException if the code is null.
            switch (code) {
                case "UnAuthorized":
                    definition = 2;
                    break;
                case "SandboxAccessDenied":
                    definition = 1;
                    break;
                case "SandboxNotFound":
                    definition = 0;
                    break;
                case "DisabledForFreeUser":
                    definition = 3;
                    break;
                default:
            }
            switch (definition) {
                case 0:
                    this.presenter.view2.showSandboxNotFound(msg);
                    return;
                case 1:
                    this.presenter.view2.showSandboxAccessDenied(msg);
                    return;
                case 2:
                    this.presenter.view2.showUnauthorizedMessage(msg);
                    return;
                case 3:
                    this.presenter.view2.showDisabledForFreeUser(msg);
                    return;
                default:
                    break;
            }
        }
        // Reached for non-server errors and unknown codes; each known code returns early.
        this.presenter.view2.showError(e);
    }

    @Override
    public void onNext(PubObject pubObject) {
    }
}
