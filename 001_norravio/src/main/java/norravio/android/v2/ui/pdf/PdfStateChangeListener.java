/*
 * Handles two reflow widget requests. One jumps from reflowed text back to the original page with
 * the matching region highlighted. The other tracks whether the details dialog is open, so back
 * can close it first.
 */
package norravio.android.v2.ui.pdf;

import android.graphics.Rect;

import norravio.android.pdf2htmlex.PDFWidget;

class PdfStateChangeListener implements PDFWidget.OnStateChangeListener {
    final PdfReaderFragment pdfFragment;

    PdfStateChangeListener(PdfReaderFragment pdfFragment) {
        this.pdfFragment = pdfFragment;
    }

    @Override
    public void showOrigin(String pagenum, String x, String y, String w, String h) {
        // 切换到原始视图并高亮对应区域
        int pageNum = Integer.parseInt(pagenum) - 1;
        // Fields arrive as strings: a one-based page number plus x, y, width and height, and
        // Integer.parseInt throws on non-integer text. Width and height become right and bottom,
        // so x=10 with w=100 gives right=110.
        int left = Integer.parseInt(x);
        int right = Integer.parseInt(w) + left;
        int top = Integer.parseInt(y);
        int bottom = Integer.parseInt(h) + top;
        Rect dirtyBounds = new Rect(left, top, right, bottom);
        // Switches modes before highlighting; when called from reflow this makes the original view
        // visible.
        pdfFragment.toggleReflowMode(false);
        pdfFragment.highlightPageRect(pageNum, dirtyBounds);
    }

    @Override
    public void onDetailsDialogChange(boolean shown) {
        pdfFragment.detailsDialogShown = shown;
    }
}
