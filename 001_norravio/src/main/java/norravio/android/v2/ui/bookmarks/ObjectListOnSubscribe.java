/*
 * Fetches the objects of presenter.directory for loadObjects, emitting one TaskResult and then
 * completing. Any exception, including one from a null directory, goes to onError.
 */
package norravio.android.v2.ui.bookmarks;

import norravio.android.delegate.DelegateStrings;
import norravio.android.delegate.TaskResult;

import rx.Observable;
import rx.Subscriber;

class ObjectListOnSubscribe implements Observable.OnSubscribe<TaskResult> {
    final BookmarkPresenter presenter;
    final boolean forceReload;

    ObjectListOnSubscribe(BookmarkPresenter bookmarkPresenter, boolean forceReload) {
        this.presenter = bookmarkPresenter;
        this.forceReload = forceReload;
    }

    @Override
    public void call(Subscriber<? super TaskResult> subscriber) {
        try {
            // forceReload comes from LoadSubscriber and is true when the local listing was empty.
            TaskResult result = DelegateStrings.fetchObjects(presenter.directory.getPath(), forceReload);
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
