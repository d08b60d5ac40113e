/*
 * Maps the status code of a directory load result onto the bookmark view. Status 1 shows the list
 * or the empty state, and the other known codes show network, auth, not-found or failure states.
 * The refreshing flag, fixed at construction, decides whether completion clears the refresh
 * indicator. An error always clears it, shows the empty state and logs the exception.
 */
package norravio.android.v2.ui.bookmarks;

import java.util.Collection;

import norravio.android.common.exceptions.FatalException;
import norravio.android.dao.SourceExtras;
import norravio.android.delegate.LoadResult;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.Logger;
import norravio.android.utils.UtilsStringDecoder;

import rx.Subscriber;

class BookmarkLoadSubscriber extends Subscriber<LoadResult> {
    final BookmarkPresenter presenter;
    final boolean refreshing;

    BookmarkLoadSubscriber(BookmarkPresenter bookmarkPresenter, boolean refreshing) {
        this.presenter = bookmarkPresenter;
        this.refreshing = refreshing;
    }

    @Override // rx.Observer
    public void onNext(LoadResult loadResult) {
        switch (loadResult.status) {
            case 1:
                // An empty result only shows the empty view and does not call showBookmarks. A
                // non-empty result hides the empty view before showing the list.
                if (CollectionUtils.isEmpty((Collection<?>) loadResult.objects)) {
                    this.presenter.view.setEmptyVisible(true);
                    return;
                } else {
                    this.presenter.view.setEmptyVisible(false);
                    this.presenter.view.showBookmarks(loadResult.objects);
                    return;
                }
            // Status 2 makes no change to the view.
            case 2:
                break;
            case 3:
                this.presenter.view.showNoNetworkError();
                break;
            case 4:
                this.presenter.view.showAuthFailed();
                return;
            case 5:
                this.presenter.view.showNotFound();
                return;
            case 6:
                this.presenter.view.showFailure("" + loadResult.status);
                return;
            // Any status outside 1 to 6 throws a FatalException with the status appended.
            default:
                throw new FatalException(SourceExtras.decodeString("") + loadResult.status);
        }
    }

    @Override // rx.Observer
    public void onCompleted() {
        if (this.refreshing) {
            this.presenter.view.setRefreshing(false);
        }
    }

    @Override // rx.Observer
    public void onError(Throwable e) {
        this.presenter.view.setRefreshing(false);
        this.presenter.view.setEmptyVisible(true);
        Logger.error(BookmarkPresenter.class, UtilsStringDecoder.decode(""), e);
    }
}
