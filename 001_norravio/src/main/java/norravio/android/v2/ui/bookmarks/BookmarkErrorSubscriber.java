/*
 * Turns the outcome of a Void-typed bookmark operation into view updates. Completion reloads the
 * bookmarks through the presenter. An error is sorted by type into auth, sandbox, network,
 * not-found or generic-message states.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;

import rx.Subscriber;

class BookmarkErrorSubscriber extends Subscriber<Void> {
    final BookmarkPresenter presenter;

    BookmarkErrorSubscriber(BookmarkPresenter bookmarkPresenter) {
        this.presenter = bookmarkPresenter;
    }

    @Override // rx.Observer
    public void onNext(Void v) {
    }

    @Override // rx.Observer
    public void onCompleted() {
        this.presenter.loadBookmarks();
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
        // Request errors are checked first: unauthorized, then sandbox denied. Any other request
        // error shows its toString text, and each branch returns before the type checks below.
        if (e instanceof RequestException) {
            RequestException requestException = (RequestException) e;
            if (requestException.isUnthorized()) {
                this.presenter.view.showAuthFailed();
                return;
            } else if (requestException.isSandboxDenied()) {
                this.presenter.view.showFailure(requestException.getDetailMsg());
                return;
            } else {
                this.presenter.view.displayMessage(requestException.toString());
                return;
            }
        }
        if (e instanceof ConnectionException) {
            this.presenter.view.showNoNetworkError();
        } else if (e instanceof NorravioObjectNotFoundException) {
            this.presenter.view.showNotFound();
        } else {
            this.presenter.view.displayMessage(e.toString());
        }
    }
}
