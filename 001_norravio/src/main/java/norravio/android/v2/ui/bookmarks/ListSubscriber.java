/*
 * Receives the result of loadObjects on the ui scheduler and turns its numeric result code into
 * view updates. On success it shows the list or the empty state; other codes show one of several
 * error prompts. On completion it ends the loading indicator only when showLoading is true; on
 * error it always ends it.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.common.exceptions.FatalException;
import norravio.android.connection.AccountApi;
import norravio.android.delegate.TaskResult;
import norravio.android.utils.CollectionUtils;
import norravio.android.utils.LogUtils;
import norravio.android.v2.ui.contacts.ContactMap;

import rx.Subscriber;

class ListSubscriber extends Subscriber<TaskResult> {
    final BookmarkPresenter presenter;
    final boolean showLoading;

    ListSubscriber(BookmarkPresenter bookmarkPresenter, boolean showLoading) {
        this.presenter = bookmarkPresenter;
        this.showLoading = showLoading;
    }

    @Override
    public void onNext(TaskResult taskResult) {
        // Code 2 changes nothing. Example: code 6 calls showInfo("6"), while code 7 or any other
        // unknown value throws FatalException with the code appended.
        switch (taskResult.resultCode) {
            case 1:
                if (CollectionUtils.isCollectionEmpty(taskResult.objects)) {
                    presenter.view.setEmptyVisible(true);
                } else {
                    presenter.view.setEmptyVisible(false);
                    presenter.view.showBookmarks(taskResult.objects);
                }
                break;
            case 2:
                break;
            case 3:
                presenter.view.showNoNetwork();
                break;
            case 4:
                presenter.view.showRetryPrompt();
                break;
            case 5:
                presenter.view.showRetryMessage();
                break;
            case 6:
                presenter.view.showInfo("" + taskResult.resultCode);
                break;
            default:
                throw new FatalException(ContactMap.xorDecode("") + taskResult.resultCode);
        }
    }

    @Override
    public void onCompleted() {
        if (showLoading) {
            presenter.view.setLoadingIndicator(false);
        }
    }

    @Override
    public void onError(Throwable e) {
        // On error the empty state is shown whatever showLoading is, and the throwable is logged
        // against BookmarkPresenter.
        presenter.view.setLoadingIndicator(false);
        presenter.view.setEmptyVisible(true);
        LogUtils.errorWithThrowable(BookmarkPresenter.class, AccountApi.decode((Object) ""), e);
    }
}
