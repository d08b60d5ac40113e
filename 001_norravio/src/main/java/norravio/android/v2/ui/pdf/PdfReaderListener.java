/*
 * Relays PdfReaderView events to PdfFragment, writing its scroll fields and full-screen flag
 * directly. onScrolled records the position and shows the badge. It hides or shows the app bar
 * based on the scroll offset and repositions the badge only when the bar changed. A scroll-state
 * change saves the position.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

/**
 *  PdfReaderView 有关的监听器：
 */
class PdfReaderListener implements PageListener {

    final PdfFragment fragment;

    PdfReaderListener(PdfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(int state, int position, int offset) {
        switch (state) {
            // Only state 1 triggers a save; every other state is ignored.
            case 1: {
                fragment.savePreviewPosition();
                return;
            }
        }
    }

    @Override
    public void onScrolled(int position, int offset, int xOffset) {
        fragment.pageIndex = position;
        fragment.pageOffset = offset;
        fragment.showPageNumber(fragment.readerView.getCurrentPage());
        if (!(fragment.getActivity() instanceof PDFActivity)) {
            return;
        }
        boolean countent = false;
        // The offset is negative when scrolled down; with actionBarSize 147 and offset -150, 150 ≥
        // 147, so the bar is hidden. Otherwise the bar returns only on the first page.
        if (-offset >= fragment.actionBarSize) {
            countent = ((PDFActivity) fragment.getActivity()).hideAppBarIfVisible();
            fragment.fullScreen = true;
        } else if (position == 0) {
            countent = ((PDFActivity) fragment.getActivity()).showAppBarIfHidden();
            fragment.fullScreen = false;
        }
        if (countent) {
            fragment.updateIndicatorPosition();
        }
    }

    @Override
    public void onTap(View view) {
        if (!(fragment.getActivity() instanceof PDFActivity)) {
            return;
        }
        fragment.fullScreen = ((PDFActivity) fragment.getActivity()).toggleAppBar();
        fragment.updateIndicatorPosition();
    }
}
