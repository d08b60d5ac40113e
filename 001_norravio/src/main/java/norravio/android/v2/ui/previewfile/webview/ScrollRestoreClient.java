/*
 * Restores a saved scroll position once the preview page has loaded. It reads the fraction through
 * the presenter's getPresenter() and clears it after scrolling.
 */
package norravio.android.v2.ui.previewfile.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScrollRestoreClient extends WebViewClient {
    final WebPreviewPresenter presenter;

    ScrollRestoreClient(WebPreviewPresenter piece) {
        this.presenter = piece;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        if (presenter.getPresenter().getProgress() > 0) {
            // Waits 400 ms so the layout can settle. y inverts getScrollProgress: top 0, content
            // height 2000 and fraction 0.3 give y = 600. Progress is reset only when y > 0.
            view.postDelayed(() -> {
                int y = Math.round(view.getTop() + view.getContentHeight() * presenter.getPresenter().getProgress());
                if (y > 0) {
                    view.scrollTo(0, y);
                    presenter.getPresenter().setProgress(0.f);

                }
            }, 400);

        }
    }
}
