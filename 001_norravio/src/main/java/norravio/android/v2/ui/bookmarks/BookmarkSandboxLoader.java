/*
 * Resolves the bookmark path from the default sandbox and stores it on the presenter, as the body
 * of a Void Observable.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.dao.NSSandbox;

import rx.Observable;
import rx.Subscriber;

class BookmarkSandboxLoader implements Observable.OnSubscribe<Void> {
    final BookmarkPresenter presenter;

    BookmarkSandboxLoader(BookmarkPresenter bookmarkPresenter) {
        this.presenter = bookmarkPresenter;
    }

    @Override // rx.functions.Action1
    public void call(Subscriber<? super Void> subscriber) {
        NSSandbox findDefaultSandbox = this.presenter.findDefaultSandbox();
        // When there is no default sandbox, the subscriber receives a BookmarkException carrying
        // the SANDBOX_NOT_FOUND message, which BookmarkRemoteSubscriber checks for.
        if (findDefaultSandbox == null) {
            subscriber.onError(new BookmarkPresenter.BookmarkException("bookmarkreceiver.action.SANDBOX_NOT_FOUND"));
            return;
        }
        try {
            this.presenter.path = this.presenter.resolveBookmarkPath(findDefaultSandbox);
        } catch (BookmarkPresenter.BookmarkException e) {
            subscriber.onError(e);
        }
        if (this.presenter.path != null) {
            subscriber.onCompleted();
        }
    }
}
