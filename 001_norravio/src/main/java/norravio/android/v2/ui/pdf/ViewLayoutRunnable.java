/*
 * Wraps a deferred reader.layoutView call for one view so it can be posted and run later.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

class ViewLayoutRunnable implements Runnable {

    private final PdfReaderView reader;
    private final View view;

    ViewLayoutRunnable(PdfReaderView reader, View view) {
        this.reader = reader;
        this.view = view;
    }

    @Override
    public void run() {
        reader.layoutView(view);
    }
}
