/*
 * Observable source that looks up the cached copy of a remote file and emits it, or null when
 * there is none, then completes.
 */
package norravio.android.v2.ui.previewfile;

import java.io.File;

import norravio.android.dao.NorravioFile;
import norravio.android.delegate.FileListDelegate;

import rx.Observable;
import rx.Subscriber;

class LocalFileSubscribe implements Observable.OnSubscribe<File> {
    final PreviewFilePresenterImpl presenter;
    final NorravioFile file;

    LocalFileSubscribe(PreviewFilePresenterImpl presenter, NorravioFile file) {
        this.presenter = presenter;
        this.file = file;
    }

    public void call(Subscriber<? super File> subscriber) {
        File localFile = FileListDelegate.getLocalFile(file);
        // A path alone is not enough: the file must exist and be a regular file, so a directory or
        // a stale path yields null.
        boolean validFile = localFile != null
                && localFile.exists()
                && localFile.isFile();
        if (validFile) {
            subscriber.onNext(localFile);
        } else {
            // Emitting null instead of calling onError lets FileReadyAction handle the missing
            // case in its single callback.
            subscriber.onNext(null);
        }
        subscriber.onCompleted();
    }
}
