package norravio.android.v2.ui.pdf;

import android.view.View;

public interface PdfGestureListener {
    void onScroll(int dx, int dy);

    /**
     * called when the current page changes.
     *
     * @param old old page index
     * @param newPage new page index
     * @param total total pages
     */
    void onPageChanged(int old, int newPage, int total);

    void onTap(View v);
}
