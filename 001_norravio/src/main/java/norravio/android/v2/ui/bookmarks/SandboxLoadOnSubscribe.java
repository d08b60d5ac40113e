/*
 * First step of loadBookmarks. It stores the path resolved in the default sandbox in
 * presenter.sharedPath and signals completion without emitting items.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.dao.NSSandbox;

import rx.Observable;
import rx.Subscriber;

// Resolves the bookmark path in the default sandbox
class SandboxLoadOnSubscribe implements Observable.OnSubscribe<Void> {

    final BookmarkPresenter presenter;

    SandboxLoadOnSubscribe(BookmarkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        // May call the server; exceptions it throws are outside the try below.
        NSSandbox defaultSandbox = presenter.findDefaultSandbox();
        if (defaultSandbox == null) {
            // Uses the same message text as BookmarkPresenter's ERROR_SANDBOX_NOT_FOUND constant.
            subscriber.onError(new BookmarkPresenter.BookmarkException("bookmarkreceiver.action.SANDBOX_NOT_FOUND"));
            return;
        }
        try {
            // resolveBookmark() may throw a BookmarkException
            presenter.sharedPath = presenter.resolveBookmark(defaultSandbox);
        } catch (BookmarkPresenter.BookmarkException e) {
            subscriber.onError(e);
        }
        // Completion depends only on sharedPath being non-null after the attempt.
        if (presenter.sharedPath != null) {
            subscriber.onCompleted();
        }
    }
}
