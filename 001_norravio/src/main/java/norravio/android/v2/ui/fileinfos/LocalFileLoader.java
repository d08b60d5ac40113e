/*
 * Rx source that looks up the downloaded copy of one NorravioFile through FileListDelegate, then
 * emits one value and completes. The value is the file only when it is non-null, exists and is a
 * regular file; otherwise null is emitted. Consumers must therefore read null as "no usable local
 * copy".
 */
package norravio.android.v2.ui.fileinfos;

import java.io.File;

import norravio.android.dao.NorravioFile;
import norravio.android.delegate.FileListDelegate;

import rx.Observable;
import rx.Subscriber;

class LocalFileLoader implements Observable.OnSubscribe<File> {
    final FileInfosPresenter owner;
    final NorravioFile file;

    LocalFileLoader(FileInfosPresenter fileInfosPresenter, NorravioFile norravioFile) {
        this.owner = fileInfosPresenter;
        this.file = norravioFile;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        File downloadedFile = FileListDelegate.getLocalFile(this.file);
        if (downloadedFile != null && downloadedFile.exists() && downloadedFile.isFile()) {
            subscriber.onNext(downloadedFile);
        } else {
            subscriber.onNext(null);
        }
        subscriber.onCompleted();
    }
}
