/*
 * Passes the result of a bookmark action to the presenter and its view. Completion goes to the
 * presenter, and each kind of error is turned into its own prompt on the view. Emitted items carry
 * nothing and are ignored.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.common.exceptions.ConnectionException;
import norravio.android.common.exceptions.NorravioObjectNotFoundException;
import norravio.android.common.exceptions.RequestException;

import rx.Subscriber;

/**
 * 处理收藏夹条目操作完成的状态和产生的异常.
 */
class ActionErrorSubscriber extends Subscriber<Void> {
    final BookmarkPresenter presenter;

    ActionErrorSubscriber(BookmarkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        presenter.onActionCompleted();
    }

    @Override
    public void onError(Throwable e) {
        // Request errors are split first into unauthorized, sandbox-denied and other, then
        // connection and not-found errors are checked; anything else falls back to the throwable's
        // text. Every branch casts presenter.view to BookmarkView, so the presenter's view must
        // implement it.
        if (e instanceof RequestException) {
            RequestException requestException = (RequestException) e;
            if (requestException.isUnthorized()) {
                ((BookmarkView) presenter.view).showRetryPrompt();
            } else if (requestException.isSandboxDenied()) {
                ((BookmarkView) presenter.view).showInfo(requestException.getDetailMsg());
            } else {
                ((BookmarkView) presenter.view).showMessage(requestException.toString());
            }
        } else if (e instanceof ConnectionException) {
            ((BookmarkView) presenter.view).showNoNetwork();
        } else if (e instanceof NorravioObjectNotFoundException) {
            ((BookmarkView) presenter.view).showRetryMessage();
        } else {
            ((BookmarkView) presenter.view).showMessage(e.toString());
        }
    }

    @Override
    public void onNext(Void aVoid) {
        // no action
    }
}
