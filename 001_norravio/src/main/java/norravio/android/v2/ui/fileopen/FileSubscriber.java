/*
 * Receives FileLoadFunc's result on the ui scheduler and turns it into a view call. A null file or
 * an error becomes an open failure. A found file is shown, and its path, size and modification
 * time are saved as the last opened file when the path has an extension.
 */
package norravio.android.v2.ui.fileopen;

import java.io.File;

import norravio.android.common.LastOpenedFile;
import norravio.android.dao.NorravioFile;

import rx.Subscriber;

class FileSubscriber extends Subscriber<File> {

    final FileOpenPresenterImpl presenter;

    final NorravioFile file;

    final boolean openInPlace;

    FileSubscriber(FileOpenPresenterImpl presenter, NorravioFile file, boolean openInPlace) {
        super();
        this.presenter = presenter;
        this.file = file;
        this.openInPlace = openInPlace;
    }

    /**
     * Nothing to do here, because onNext has already shown a result.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showOpenFailure(this.file, openInPlace);
    }

    @Override
    public void onNext(File file) {
        if (file != null) {
            // With an empty extension, the local file is shown through the variant without
            // openInPlace, and no LastOpenedFile is saved.
            if ("".equals(this.file.getPath().getFileExtension())) {
                presenter.view.showLocalFile(this.file, file);
            } else {
                presenter.view.showLocalFileWithRecord(this.file, file, openInPlace);
                new LastOpenedFile().setNorravioPath(this.file.getPath())
                        .setLocalFile(file)
                        .setSize(file.length())
                        .setLastModified(file.lastModified())
                        .commit();
            }
        } else {
            presenter.view.showOpenFailure(this.file, openInPlace);
        }
    }
}
