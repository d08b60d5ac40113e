package norravio.android.v2.ui.pdf;

import android.view.View;

/**
 * Told by {@link PdfReaderView} when its pages are tapped or scrolled.
 */
interface PageListener {
    void onTap(View view);

    void onScrolled(int page, int pageTopOffset, int pageHeight);

    void onScrollStateChanged(int state, int page, int lastPage);
}
