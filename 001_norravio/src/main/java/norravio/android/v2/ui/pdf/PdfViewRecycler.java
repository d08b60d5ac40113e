/*
 * Recycle callback for the reader fragment: each recycled view is cast to PdfPageControls and has
 * its view invalidated, so a non-page view throws.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

class PdfViewRecycler extends PageViewCallback {

    private final PdfReaderFragment fragment;

    PdfViewRecycler(PdfReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    void recycleView(View view) {
        ((PdfPageControls) view).invalidateView();
    }

}
