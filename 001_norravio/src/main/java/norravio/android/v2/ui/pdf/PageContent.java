package norravio.android.v2.ui.pdf;

import android.graphics.Rect;

/**
 * A page view of {@link PdfReaderView}: draws its visible part in full resolution, drops it, or is
 * cleared for reuse.
 */
interface PageContent {
    void renderTile(boolean changed, Rect renderBoundary);

    void clearTile();

    void clear();
}
