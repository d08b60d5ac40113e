/*
 * Ties a wrapped background task to a page view. When the task starts, the preview image is
 * cleared and redrawn blank. When it finishes, the page's preview bitmap is shown and the page
 * background is made transparent.
 */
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
        pageView.previewView.setImageBitmap(null);
        pageView.previewView.invalidate();
    }


    @Override
    public void onTaskResult(Void result) {
        // Shows whatever bitmap the task left in previewBitmap; the Void result carries nothing.
        pageView.previewView.setImageBitmap(pageView.previewBitmap);
        pageView.previewView.invalidate();
        pageView.setBackgroundColor(Color.TRANSPARENT);
    }
}
