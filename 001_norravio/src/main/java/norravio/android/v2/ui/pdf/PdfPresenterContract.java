/*
 * Presenter operations the PDF reader calls: load page data, save and verify a file, and release
 * resources, plus the inherited error and file-open operations.
 */
package norravio.android.v2.ui.pdf;

import norravio.android.dao.NorravioFile;
import norravio.android.v2.ui.base.ErrorHandler;
import norravio.android.v2.ui.fileopen.FileOpenPresenter;

interface PdfPresenterContract extends ErrorHandler, FileOpenPresenter {
    void loadPages(NorravioFile file, String password);

    void saveFile(NorravioFile file);

    void verifyFile(NorravioFile file);

    void release();
}
