/*
 * Defers a PdfReaderView.showPage call for one child view into a Runnable, so it can run later.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

class AddViewRunnable implements Runnable {
  final PdfReaderView reader;
  final View child;

  AddViewRunnable(PdfReaderView reader, View child) {
    this.reader = reader;
    this.child = child;
  }

  @Override
  public void run() {
    reader.showPage(child);
  }
}
