package norravio.android.v2.ui.pdf;

import android.graphics.Rect;

/**
 * A page view of {@link PdfReaderView}: draws its visible part in full resolution, drops it, is
 * cleared for reuse, or releases its bitmaps.
 */
interface PageContent {
    void renderTile(boolean changed, Rect renderBoundary);

    void clearTile();

    void clear();

    void release();
}
