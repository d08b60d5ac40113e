/*
 * Each render call starts a new thread and records it as the current worker. Only the current
 * worker passes its bitmap to the reader, so a newer request or an interrupt causes earlier
 * results to be discarded.
 */
package com.tencent.tbs.license.reader;

import android.graphics.Bitmap;

/** Renders single pages to bitmaps for the host (action 331), off the UI thread. */
public class PageRenderer {
    private final PptCodec document;
    private final PptReader reader;
    private volatile Thread worker;

    public PageRenderer(PptCodec document, PptReader reader) {
        this.document = document;
        this.reader = reader;
    }

    public void render(final int page, final int width, final int height) {
        Thread t = new Thread(() -> {
            Bitmap bmp = document.renderPage(page, width, height);
            if (worker == Thread.currentThread() && bmp != null) {
                reader.notifyThumbnail(bmp);
            }
        }, "ppt-page-renderer");
        // Set before start so that the new thread already counts as current when it checks.
        worker = t;
        t.start();
    }

    public void interrupt() {
        Thread t = worker;
        worker = null;
        if (t != null) {
            t.interrupt();
        }
    }
}
