/*
 * Receives the result of a local file lookup and tells the presenter's view either to preview the
 * cached copy or that the copy is missing.
 */
package norravio.android.v2.ui.previewfile;

import java.io.File;

import norravio.android.dao.NorravioFile;

import rx.functions.Action1;

class FileReadyAction implements Action1<File> {
    final PreviewFilePresenterImpl presenter;
    final NorravioFile file;

    FileReadyAction(PreviewFilePresenterImpl presenter, NorravioFile file) {
        this.presenter = presenter;
        this.file = file;
    }

    public void call(File localFile) {
        // Null is the value LocalFileSubscribe emits when no usable local copy exists.
        if (localFile == null) {
            presenter.view.showLocalFileMissing(file);
        } else {
            presenter.view.showPreview(file, localFile);
        }
    }
}
