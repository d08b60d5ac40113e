/*
 * Handles the result of a local-file lookup for one NorravioFile. A null File, which
 * LocalFileOnSubscribe emits when no usable copy exists, shows a download failure; any other File
 * is opened together with the original file.
 */
package norravio.android.v2.ui.fileinfos;

import java.io.File;

import norravio.android.dao.NorravioFile;

import rx.functions.Action1;

class DownloadedFileAction implements Action1<File> {
    final NorravioFile file;
    final FileInfosPresenter presenter;

    DownloadedFileAction(FileInfosPresenter presenter, NorravioFile file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void call(File file2) {
        if (file2 == null) {
            presenter.view.showDownloadFailed(file);
        } else {
            presenter.view.openLocalFile(file, file2);
        }
    }
}
