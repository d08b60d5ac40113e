package norravio.android.v2.ui.pdf;

import android.graphics.Color;

import norravio.android.i.i.AsyncRunner;
import norravio.android.i.i.BackgroundTask;

/**
 * Shows the page bitmap once the wrapped background task has finished
 */
class PageBackgroundTask extends AsyncRunner<Void, Void> {
    final PdfPageView pageView;

    PageBackgroundTask(PdfPageView pageView, BackgroundTask task) {
        super(task);
        this.pageView = pageView;
    }

    @Override
    public void onTaskStart() {
        pageView.imageView.setImageBitmap(null);
        pageView.imageView.invalidate();
    }


    @Override
    public void onPostExecute(Void result) {
        pageView.imageView.setImageBitmap(pageView.bitmap);
        pageView.imageView.invalidate();
        pageView.setBackgroundColor(Color.TRANSPARENT);
    }
}
