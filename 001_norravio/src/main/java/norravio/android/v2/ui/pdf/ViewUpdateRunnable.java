/*
 * Wraps a deferred reader.updateView call for one view so it can be posted and run later.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

class ViewUpdateRunnable implements Runnable {

    private final PdfReaderView reader;
    private final View view;

    ViewUpdateRunnable(PdfReaderView reader, View view) {
        this.reader = reader;
        this.view = view;
    }

    @Override
    public void run() {
        reader.updateView(view);
    }
}
