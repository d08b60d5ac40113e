/*
 * Receives the outcome of a local-file lookup for one NorravioFile and routes it to the
 * presenter's view. A null result redraws that file's list item, and a real file shows the local
 * copy.
 */
package norravio.android.v2.ui.fileinfos;

import java.io.File;

import norravio.android.dao.NorravioFile;

import rx.functions.Action1;

class FileDownloadCallback implements Action1<File> {
    final FileInfosPresenter owner;
    final NorravioFile file;

    FileDownloadCallback(FileInfosPresenter fileInfosPresenter, NorravioFile norravioFile) {
        this.owner = fileInfosPresenter;
        this.file = norravioFile;
    }

    @Override
    public void call(File file) {
        if (file == null) {
            this.owner.view2.showFileItemUpdate(this.file);
        } else {
            this.owner.view2.showLocalFile2(this.file, file);
        }
    }
}
