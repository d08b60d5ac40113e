/*
 * Operations a page view offers the reader: refresh and layout, highlight and hit testing,
 * scrolling, zoom reset, a loading indicator and bitmap release.
 */
package norravio.android.v2.ui.pdf;

import android.graphics.Rect;

public interface PdfPageControls {
    void refresh();
    void setHighlight(boolean hit, Rect area);
    void scrollBy(float distanceX, float distanceY);
    boolean hitTest(float x, float y);
    void recycle();
    void releaseBitmap();
    void invalidateView();
    void resetZoom();
    int getTop();

    void updateLayout();
    void showLoading();
    void hideLoading();
}
