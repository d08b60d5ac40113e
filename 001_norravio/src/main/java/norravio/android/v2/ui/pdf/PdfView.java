/*
 * View side of the PDF reader contract: it receives the built page list or a load error, plus the
 * inherited error and file-open views.
 */
package norravio.android.v2.ui.pdf;

import java.util.List;

import norravio.android.v2.ui.base.ErrorView;
import norravio.android.v2.ui.fileopen.FileOpenView;

interface PdfView extends ErrorView<PdfPresenterContract>, FileOpenView {
    void showPages(List<PdfPage> pages);

    void showError();
}
