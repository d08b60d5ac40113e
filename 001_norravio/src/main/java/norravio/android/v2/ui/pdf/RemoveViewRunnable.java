/*
 * Defers a PdfReaderView.hidePage call for one child view into a Runnable, mirroring the add
 * runnable.
 */
package norravio.android.v2.ui.pdf;

import android.view.View;

class RemoveViewRunnable implements Runnable {
  final PdfReaderView reader;
  final View          child;

  RemoveViewRunnable(PdfReaderView reader, View view) {
    this.reader = reader;
    this.child = view;
  }

  @Override
  public void run() {
    reader.hidePage(child);
  }
}
