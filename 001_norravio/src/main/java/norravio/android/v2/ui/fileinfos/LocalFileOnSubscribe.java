/*
 * Looks up the local copy of a NorravioFile and emits it if it exists as a regular file, or null
 * if not, then completes. DownloadedFileAction reads that null as a failed download.
 */
package norravio.android.v2.ui.fileinfos;

import java.io.File;

import norravio.android.dao.NorravioFile;
import norravio.android.delegate.DelegateStrings;

import rx.Observable;
import rx.Subscriber;

class LocalFileOnSubscribe implements Observable.OnSubscribe<File> {
    final NorravioFile file;
    final FileInfosPresenter presenter;

    LocalFileOnSubscribe(FileInfosPresenter presenter, NorravioFile file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        File localFile = DelegateStrings.resolveLocalFile(file);
        // A missing file, a path that is a directory and a null lookup result all lead to null
        // being emitted.
        if (localFile != null && localFile.exists() && localFile.isFile()) {
            subscriber.onNext(localFile);
        } else {
            subscriber.onNext(null);
        }
        subscriber.onCompleted();
    }
}
