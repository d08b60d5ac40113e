/*
 * Emits one LoadResult for the presenter's current directory, loaded with or without a forced
 * refresh, and then completes. Any Exception thrown by the load goes to onError instead.
 * BookmarkPresenter.loadObjects runs it on the io scheduler.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.delegate.FileListDelegate;
import norravio.android.delegate.LoadResult;

import rx.Observable;
import rx.Subscriber;

/**
 * Directory Fetcher used to fetch all the directory's
 * content online or load from local cache
 */
class DirectoryFetcher implements Observable.OnSubscribe<LoadResult> {
    final boolean forceRefresh;
    final BookmarkPresenter presenter;

    DirectoryFetcher(BookmarkPresenter presenter, boolean forceRefresh) {
        this.presenter = presenter;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void call(Subscriber<? super LoadResult> subscriber) {
        try {
            // The presenter's directory is read at subscription time, not at construction, so it
            // must be set by then.
            LoadResult result = FileListDelegate.loadDirectory(presenter.directory.getPath(), forceRefresh);
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
