/*
 * Loads the bookmark directory as an Observable body. It looks up the directory for the
 * presenter's path and stores it on the presenter, where the sort action and the cache writer
 * later read it. It then emits the delegate's load result once and completes. Any exception goes
 * to onError instead.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.dao.ObjectDao;
import norravio.android.delegate.FileListDelegate;
import norravio.android.delegate.LoadResult;

import rx.Observable;
import rx.Subscriber;

class BookmarkObjectLoader implements Observable.OnSubscribe<LoadResult> {
    final BookmarkPresenter presenter;

    BookmarkObjectLoader(BookmarkPresenter bookmarkPresenter) {
        this.presenter = bookmarkPresenter;
    }

    @Override // rx.functions.Action1
    public void call(Subscriber<? super LoadResult> subscriber) {
        try {
            this.presenter.directory = ObjectDao.getDirectory(this.presenter.path);
            LoadResult loadDirectory = FileListDelegate.loadDirectory(this.presenter.directory.getPath());
            subscriber.onNext(loadDirectory);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
