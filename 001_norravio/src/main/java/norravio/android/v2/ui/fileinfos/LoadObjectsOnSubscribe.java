/*
 * Rx source that loads the presenter's directory, recursively if asked, and emits the single
 * TaskResult followed by completion. If the load throws, the exception goes to onError instead.
 * ObjectListSubscriber takes this result type.
 */
package norravio.android.v2.ui.fileinfos;

import rx.Observable;
import rx.Subscriber;

import norravio.android.delegate.DelegateStrings;
import norravio.android.delegate.TaskResult;

class LoadObjectsOnSubscribe implements Observable.OnSubscribe<TaskResult> {
    final FileInfosPresenter presenter;
    final boolean recursive;

    LoadObjectsOnSubscribe(FileInfosPresenter presenter, boolean recursive) {
        this.presenter = presenter;
        this.recursive = recursive;
    }

    @Override
    public void call(Subscriber<? super TaskResult> subscriber) {
        try {
            // The directory is read from the presenter when the source is subscribed, not when it
            // is built.
            TaskResult result = DelegateStrings.loadDirectory(presenter.directory.getPath(), recursive);
            subscriber.onNext(result);
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
