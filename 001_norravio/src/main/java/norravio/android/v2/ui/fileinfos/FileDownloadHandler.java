/*
 * Handles the result of fetching a file for local opening. A null file tells the view the object
 * was not found; otherwise the view opens the local file along with its object.
 */
package norravio.android.v2.ui.fileinfos;

import java.io.File;

import norravio.android.dao.NorravioFile;

import rx.functions.Action1;

class FileDownloadHandler implements Action1<File> {
  final FileInfoPresenter presenter;
  final NorravioFile norravioFile;

  FileDownloadHandler(FileInfoPresenter presenter, NorravioFile norravioFile) {
    this.presenter = presenter;
    this.norravioFile = norravioFile;
  }

  @Override public void call(File file) {
    if (file == null) {
      presenter.view.onFileNotFound(norravioFile);
    } else {
      presenter.view.openLocalFile(norravioFile, file);
    }
  }
}
