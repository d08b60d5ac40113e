package com.tencent.tbs.license.reader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Renders a slide show's pages one by one on a background thread, at the width of the view it is
 * attached to, and hands each bitmap to that view on the UI thread.
 */
public class PageLoader {
    /** A view that shows the loaded pages. */
    public interface PageHost {
        void setPageCount(int count);

        int getPageWidth();

        void onPageLoaded(int page, Bitmap bitmap);
    }

    /** How a page is drawn: its index and the scale from slide units to pixels. */
    public static class RenderParams {
        public int pageIndex;
        public float scale = 1f;
    }

    private final PptCodec document;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile PageHost host;
    private volatile Thread worker;
    ProgressController progress;

    public PageLoader(PptCodec document) {
        this.document = document;
    }

    public void attach(PageHost host) {
        this.host = host;
        host.setPageCount(document.getPageCount());
    }

    public synchronized void start() {
        if (worker != null) {
            return;
        }
        final Thread t = new Thread(() -> loadAll(Thread.currentThread()), "ppt-page-loader");
        worker = t;
        t.start();
    }

    private void loadAll(Thread self) {
        int count = document.getPageCount();
        for (int i = 0; i < count && worker == self; i++) {
            PageHost h = host;
            int w = h == null ? 0 : h.getPageWidth();
            if (w <= 0 || document.getWidth() <= 0) {
                break;
            }
            int ht = Math.round(w * (float) document.getHeight() / document.getWidth());
            final Bitmap bmp = document.renderPage(i, w, ht);
            final int page = i;
            main.post(() -> {
                if (worker != self) {
                    return;
                }
                PageHost cur = host;
                if (cur != null && bmp != null) {
                    cur.onPageLoaded(page, bmp);
                }
                ProgressController p = progress;
                if (p != null) {
                    p.onPageLoaded(page);
                }
            });
        }
    }

    public synchronized void cancel() {
        worker = null;
        main.removeCallbacksAndMessages(null);
    }

    /** Stops loading; start loads the pages again for the view attached then. */
    public void reset() {
        cancel();
    }
}
