/*
 * Shows one load result in the bookmark view. For the first page it also starts a follow-up load
 * through the presenter and tells it whether the list came back empty.
 */
package norravio.android.v2.ui.bookmarks;

import androidx.core.util.Preconditions;

import norravio.android.delegate.LoadResult;

import rx.Subscriber;

class BookmarkListSubscriber extends Subscriber<LoadResult> {
    final BookmarkPresenter presenter;
    final boolean isFirstPage;

    BookmarkListSubscriber(BookmarkPresenter bookmarkPresenter, boolean isFirstPage) {
        this.presenter = bookmarkPresenter;
        this.isFirstPage = isFirstPage;
    }

    @Override // rx.Observer
    public void onNext(LoadResult loadResult) {
        if (loadResult.status == 5) {
            this.presenter.view.showNotFound();
            return;
        }
        // Any status other than 5 or 1 fails this check and throws. With status 1, an empty list
        // shows the empty state instead of the list.
        Preconditions.checkArgument(loadResult.status == 1);
        if (loadResult.objects.size() == 0) {
            this.presenter.view.setEmptyVisible(true);
        } else {
            this.presenter.view.showBookmarks(loadResult.objects);
        }
        if (this.isFirstPage) {
            this.presenter.loadObjects(loadResult.objects.size() == 0, true);
        }
    }

    @Override // rx.Observer
    public void onCompleted() {
        // Only later pages stop the refresh indicator here, because the first page's onNext has
        // already started loadObjects.
        if (this.isFirstPage) {
            return;
        }
        this.presenter.view.setRefreshing(false);
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
        this.presenter.view.setRefreshing(false);
        this.presenter.view.setEmptyVisible(true);
    }
}
