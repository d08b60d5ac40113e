/*
 * Cancellable background job that draws one page of the page view's document into a supplied
 * bitmap at the requested size, then readies the bitmap for display. It passes the cookie through
 * so the draw can be aborted.
 */
package norravio.android.v2.ui.pdf;

import android.graphics.Bitmap;

import com.artifex.mupdf.fitz.Cookie;

import norravio.android.i.i.CancellableTask;

/**
 * PDFDocument background task that renders the page
 */
class PageRenderTask extends CancellableTask<Void, Void> {
    final PdfPageView pageView;
    final Bitmap bitmap;
    /**
     * Target size in pixels; it is passed to drawPage as floats, followed by two zero arguments.
     */
    final int renderWidth;
    final int renderHeight;

    PageRenderTask(PdfPageView pageView, Bitmap bitmap, int renderWidth, int renderHeight) {
        this.pageView = pageView;
        this.bitmap = bitmap;
        this.renderWidth = renderWidth;
        this.renderHeight = renderHeight;
    }

    @Override
    public Void runWithCookie(Cookie cookie, Void... params) {
        // Rendering now
        pageView.document.drawPage(bitmap, pageView.pageIndex,
                (float) renderWidth,
                (float) renderHeight,
                0,
                0,
                cookie);
        // The bitmap may have been recycled while the draw ran, so prepareToDraw is only called on
        // a live bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            // provide the bitmap for consumption
            bitmap.prepareToDraw();
        }
        // The task yields no value; its output is the filled bitmap.
        return null;
    }
}
