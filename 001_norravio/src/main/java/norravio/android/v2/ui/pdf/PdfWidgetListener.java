/*
 * Applies PDFWidget state changes to the reader fragment. An origin request becomes a highlighted
 * area on a page with the menu hidden, and the details dialog's open state is mirrored into a
 * fragment flag.
 */
package norravio.android.v2.ui.pdf;

import android.graphics.Rect;

import norravio.android.pdf2htmlex.PDFWidget;

class PdfWidgetListener implements PDFWidget.OnStateChangeListener {

    private final PdfReaderFragment fragment;

    PdfWidgetListener(PdfReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showOrigin(String page, String x, String y, String width, String height) {
        // Posting to the fragment's handler runs the work on that handler's thread. The arguments
        // are passed in showOriginRect's order, with width before y.
        fragment.handler.post(() -> showOriginRect(page, x, width, y, height));
    }

    private void showOriginRect(String page,
                                String x,
                                String width,
                                String y,
                                String height) {
        // Page numbers arrive 1-based and become a 0-based index, and sizes are added to the
        // origin, so x=10 with width=30 gives left 10 and right 40. A non-numeric string throws
        // NumberFormatException on the handler thread.
        int pageIndex = Integer.parseInt(page) - 1;
        int left = Integer.parseInt(x);
        int right = left + Integer.parseInt(width);
        int top = Integer.parseInt(y);
        int bottom = top + Integer.parseInt(height);
        Rect rect = new Rect(left, top, right, bottom);
        fragment.setMenuVisible(false);
        fragment.showOriginArea(pageIndex, rect);
        fragment.originShown = true;
    }

    @Override
    public void onDetailsDialogChange(boolean isOpen) {
        fragment.detailsDialogShowing = isOpen;
    }
}
