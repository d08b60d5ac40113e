/*
 * Handles the local listing from loadDirectory by showing the bookmarks or the empty state. When
 * reload is true, it also starts loadObjects. reload holds the showLoading value passed to
 * loadDirectory.
 */
package norravio.android.v2.ui.bookmarks;

import androidx.core.util.Preconditions;

import norravio.android.delegate.TaskResult;

import rx.Subscriber;

class LoadSubscriber extends Subscriber<TaskResult> {

    final BookmarkPresenter presenter;
    final boolean reload;

    LoadSubscriber(BookmarkPresenter presenter, boolean reload) {
        this.presenter = presenter;
        this.reload = reload;
    }

    @Override
    public void onNext(TaskResult taskResult) {
        if (taskResult.resultCode == 5) {
            presenter.view.showRetryMessage();
            return ;
        }

        // Any code other than 5 or 1 throws IllegalArgumentException, and objects must be non-null
        // for code 1.
        Preconditions.checkArgument(taskResult.resultCode == 1);

        if (taskResult.objects.size() == 0) {
            presenter.view.setEmptyVisible(true);
        } else {
            presenter.view.showBookmarks(taskResult.objects);
        }

        // Example: an empty local list gives loadObjects(true, true), forcing a fetch, while a
        // non-empty one gives loadObjects(false, true).
        if (reload) {
            presenter.loadObjects(taskResult.objects.size() == 0, true);
        }
    }

    @Override
    public void onCompleted() {
        // With reload the indicator stays on: loadObjects clears this subscription, and
        // ListSubscriber, given showLoading true, turns the indicator off.
        if (!reload) {
            presenter.view.setLoadingIndicator(false);
        }
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.setLoadingIndicator(false);
        presenter.view.setEmptyVisible(true);
    }
}
