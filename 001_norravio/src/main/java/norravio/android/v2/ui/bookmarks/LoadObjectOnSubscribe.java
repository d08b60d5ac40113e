/*
 * Runs the second step of the bookmark pipeline. It needs presenter.sharedPath from
 * SandboxLoadOnSubscribe, stores the found directory for later steps, and emits one local listing
 * before completing.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.dao.ObjectDao;
import norravio.android.delegate.DelegateStrings;
import norravio.android.delegate.TaskResult;

import rx.Observable;
import rx.Subscriber;

// Loads the bookmark directory and lists its objects
class LoadObjectOnSubscribe implements Observable.OnSubscribe<TaskResult> {
    final BookmarkPresenter presenter;

    LoadObjectOnSubscribe(BookmarkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super TaskResult> subscriber) {
        try {
            // Writing directory before emitting lets SortBookmarksAction, applied in doOnNext, use
            // its sort function.
            presenter.directory = ObjectDao.getDirectory(presenter.sharedPath);

            subscriber.onNext(DelegateStrings.listObjects(presenter.directory.getPath()));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
