/*
 * Combines presenter contracts with callbacks for opening, closing and showing a file, optionally
 * with a password.
 */
package norravio.android.v2.ui.pdf;

import norravio.android.dao.NorravioFile;
import norravio.android.v2.ui.base.BasePresenter2;
import norravio.android.v2.ui.fileopen.FileOpenPresenter;

interface PdfDocumentView extends BasePresenter2, FileOpenPresenter {
  void onFileOpened(NorravioFile file);

  void onDocumentClosed();

  void showFile(NorravioFile file);

  void showFileWithPassword(NorravioFile file, String password);
}
