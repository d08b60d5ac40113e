/*
 * Follows a Void-typed bookmark step. It turns the refresh indicator on at start, loads the
 * directory on completion, and on error maps the exception message onto a view state. Messages it
 * does not recognise go to the presenter's handleError.
 */
package norravio.android.v2.ui.bookmarks;

import rx.Subscriber;

class BookmarkRemoteSubscriber extends Subscriber<Void> {
    final BookmarkPresenter presenter;

    BookmarkRemoteSubscriber(BookmarkPresenter bookmarkPresenter) {
        this.presenter = bookmarkPresenter;
    }

    @Override // rx.Subscriber
    public void onStart() {
        super.onStart();
        this.presenter.view.setRefreshing(true);
    }

    @Override // rx.Observer
    public void onCompleted() {
        this.presenter.loadDirectory(true);
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
        int errorKind;
        // Both of these run for every error before the message is examined, so each branch below
        // starts from an empty, non-refreshing view.
        this.presenter.view.setEmptyVisible(true);
        this.presenter.view.setRefreshing(false);
        String message = e.getMessage();
        // Map the known error messages to the view state they lead to
        switch (message) {
            case "bookmarkreceiver.action.SANDBOX_NOT_FOUND":
                errorKind = 0;
                break;
            case "auth_failed":
                errorKind = 2;
                break;
            case "bookmarkreceiver.action.OBJECT_NOT_FOUND":
                errorKind = 1;
                break;
            case "sandbox_denied":
                errorKind = 3;
                break;
            case "dir_not_exists":
                errorKind = 4;
                break;
            default:
                errorKind = -1;
                break;
        }
        // For example, "auth_failed" becomes kind 2 and shows the auth failure. The
        // object-not-found and dir_not_exists messages only set the empty view again. The
        // missing-sandbox message shows the message text itself.
        switch (errorKind) {
            case 0:
                this.presenter.view.showErrorMessage(e.getMessage());
                return;
            case 1:
                this.presenter.view.setEmptyVisible(true);
                return;
            case 2:
                this.presenter.view.showAuthFailed();
                return;
            case 3:
                this.presenter.view.showFailure(e.getMessage());
                return;
            case 4:
                this.presenter.view.setEmptyVisible(true);
                return;
            default:
                this.presenter.handleError(e);
                return;
        }
    }

    @Override // rx.Observer
    public void onNext(Void v) {
    }
}
