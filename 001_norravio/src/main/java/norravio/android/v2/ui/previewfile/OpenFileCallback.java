/*
 * Receives the result of a file fetch as an RxJava action and reports it to the presenter's view.
 * A null File means the file could not be obtained; any other File is handed over together with
 * its NorravioFile.
 */
package norravio.android.v2.ui.previewfile;

import java.io.File;

import norravio.android.dao.NorravioFile;

import rx.functions.Action1;

class OpenFileCallback implements Action1<File> {
    final PreviewFilePresenter host;
    final NorravioFile norravioFile;

    OpenFileCallback(PreviewFilePresenter presenter, NorravioFile file) {
        host = presenter;
        norravioFile = file;
    }

    @Override
    public void call(File file) {
        if (file == null) {
            host.view.onFileUnavailable(norravioFile);
        } else {
            host.view.onFileReady(norravioFile, file);
        }
    }
}
