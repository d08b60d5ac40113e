/*
 * Subscriber that turns the located local file into a view action. An error or a null file shows
 * the open failure, and a file without an extension is shown plainly. Any other file is shown with
 * a record and saved as the last opened file.
 */
package norravio.android.v2.ui.fileopen;

import java.io.File;

import norravio.android.common.LastOpenedFile;
import norravio.android.dao.NorravioFile;

import rx.Subscriber;

class FileOpenSubscriber extends Subscriber<File> {
    final NorravioFile file;
    final FileOpenPresenterImpl presenter;
    final boolean showPicker;

    FileOpenSubscriber(FileOpenPresenterImpl presenter, NorravioFile file, boolean showPicker) {
        this.presenter = presenter;
        this.file = file;
        this.showPicker = showPicker;
    }

    @Override
    public void onCompleted() {
        // Do nothing
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showOpenFailure(file, showPicker);
    }

    @Override
    public void onNext(File localFile) {
        if (localFile != null) {
            // An empty extension skips both the record view and the LastOpenedFile entry.
            if ("".equals(file.getPath().getFileExtension())) {
                presenter.view.showLocalFile(file, localFile);
                return;
            }
            presenter.view.showLocalFileWithRecord(file, localFile, showPicker);
            // Saved after the view call, with the size and modification time read from disk at
            // that moment; both are 0 if the file no longer exists.
            new LastOpenedFile().setNorravioPath(file.getPath())
                    .setLocalFile(localFile)
                    .setSize(localFile.length())
                    .setLastModified(localFile.lastModified())
                    .commit();
        } else {
            presenter.view.showOpenFailure(file, showPicker);
        }
    }
}
