/*
 * Async task hooks around producing a PdfPageView bitmap. Before the job runs, the page image is
 * cleared. Afterwards it shows pageBitmap and makes the page background transparent.
 */
package norravio.android.v2.ui.pdf;

import android.graphics.Color;

import norravio.android.async.AsyncJob;
import norravio.android.async.AsyncRunner;

class PageBitmapTask extends AsyncRunner<Void, Void> {
  final PdfPageView pageView;

  PageBitmapTask(PdfPageView pageView, AsyncJob asyncJob) {
    super(asyncJob);
    this.pageView = pageView;
  }

  @Override
  public void onPreExecute() {
    // Clears the old image first, so a stale bitmap does not remain visible while the job runs.
    pageView.pageImage.setImageBitmap(null);
    pageView.pageImage.invalidate();
  }

  @Override
  public void onPostExecute(Void r) {
    // Reads pageBitmap only here, after execution, so the job must have filled it by then.
    pageView.pageImage.setImageBitmap(pageView.pageBitmap);
    pageView.pageImage.invalidate();
    pageView.setBackgroundColor(Color.TRANSPARENT);
  }
}
