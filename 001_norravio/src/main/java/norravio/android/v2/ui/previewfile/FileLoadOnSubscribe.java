/*
 * Looks up a locally cached copy of a file and emits it, or emits null when no usable copy exists,
 * then completes, so subscribers must handle a null item.
 */
package norravio.android.v2.ui.previewfile;

import java.io.File;

import norravio.android.dao.NorravioFile;
import norravio.android.delegate.DelegateStrings;

import rx.Observable;
import rx.Subscriber;

class FileLoadOnSubscribe implements Observable.OnSubscribe<File> {
    final PreviewFilePresenter presenter;
    final NorravioFile file;

    FileLoadOnSubscribe(PreviewFilePresenter presenter, NorravioFile file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        File local = DelegateStrings.getCachedFile(file);
        // A path that is missing or that names a directory counts as not cached.
        if (local != null && local.exists() && local.isFile()) {
            subscriber.onNext(local);
        } else {
            subscriber.onNext(null);
        }
        subscriber.onCompleted();
    }
}
