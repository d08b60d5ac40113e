/*
 * Relays the reflow widget's scroll, tap and scroll-state events to the fragment. Scroll and tap
 * handling is posted to the fragment's main-thread handler before it touches fields or views.
 * Scrolls update the reading-position fields, refresh the page indicator and hide or show the
 * activity header, and scroll state 1 persists the position.
 */
package norravio.android.v2.ui.pdf;

import norravio.android.pdf2htmlex.PDFWidget;

class PdfScrollListener implements PDFWidget.OnScrollListener {
    final PdfReaderFragment pdfFragment;

    PdfScrollListener(PdfReaderFragment pdfFragment) {
        this.pdfFragment = pdfFragment;
    }

    @Override
    public void onPageScroll(int pos, int offset, int page) {
        // Scrolls are ignored while the original view is shown, so they cannot overwrite its
        // reading position.
        if (pdfFragment.previewMode != PdfReaderFragment.MODE_REFLOW) return;
        pdfFragment.handler.post(() -> handleScroll(pos, offset, page));
    }

    private void handleScroll(int pos, int offset, int page) {
        pdfFragment.previewPage = pos;
        pdfFragment.previewOffset = offset;
        // The widget's page index is zero-based while the indicator is one-based, so page 0
        // displays as 1.
        pdfFragment.showPageIndicator(page + 1);

        if (!(pdfFragment.getActivity() instanceof PDFActivity)) return;
        boolean layoutChanged = false;
        // offset becomes negative as content scrolls up. For example, with a 56 px action bar an
        // offset of -60 hides the header and enters full screen, and returning to position 0 shows
        // the header again.
        if (-offset >= pdfFragment.actionBarHeight) {
            layoutChanged = ((PDFActivity) pdfFragment.getActivity()).onHeaderHidden();
            pdfFragment.fullScreen = true;
        } else if (pos == 0) {
            layoutChanged = ((PDFActivity) pdfFragment.getActivity()).onHeaderShown();
            pdfFragment.fullScreen = false;
        }
        // The indicator is only repositioned when the activity reports that its header actually
        // changed.
        if (layoutChanged) {
            pdfFragment.scheduleIndicatorLayout();
        }
    }

    @Override
    public void onPageClick() {
        pdfFragment.handler.post(this::handlePageClick);
    }

    private void handlePageClick() {
        if (!(pdfFragment.getActivity() instanceof PDFActivity)) return;
        // Brings the fragment's flag in line with the activity's full-screen state, then
        // repositions the indicator to match.
        pdfFragment.fullScreen = ((PDFActivity) pdfFragment.getActivity()).isFullScreen();
        pdfFragment.scheduleIndicatorLayout();
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // saveReadingPosition skips unchanged positions, so repeated state-1 events cause no extra
        // writes.
        if (newState == 1) {
            pdfFragment.saveReadingPosition();
        }
    }
}
