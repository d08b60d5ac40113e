/*
 * Sends a string result or an error to the presenter's view. A ConnectionException shows a
 * connection error. A RequestException is tested for unauthorized, sandbox-denied and
 * illegal-argument, and any other request error goes to handleRequestError. All other errors go to
 * onError, and a null or empty string shows the empty-result state.
 */
package norravio.android.v2.ui.fileinfos;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.RequestException;
import norravio.android.utils.StringHelper;

import rx.Observer;

class TextResultObserver implements Observer<String> {
    final FileInfosPresenter presenter;

    TextResultObserver(FileInfosPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ConnectionException) {
            presenter.view.showConnectionError();
        } else if (e instanceof RequestException) {
            RequestException re = (RequestException) e;
            // The checks run in this order, so if an exception reports more than one of these
            // conditions, the first match decides.
            if (re.isUnthorized()) {
                presenter.view.showUnauthorized();
            } else if (re.isSandboxDenied()) {
                presenter.view.showSandboxDenied();
            } else if (re.isIllegalArgument()) {
                presenter.view.showIllegalArgument();
            } else {
                presenter.view.handleRequestError(re);
            }
        } else {
            presenter.view.onError(e);
        }
    }

    @Override
    public void onNext(String s) {
        if (StringHelper.isNullOrEmpty(s)) {
            presenter.view.showEmptyResult();
            return;
        }
        presenter.view.showResult(s);
    }
}
