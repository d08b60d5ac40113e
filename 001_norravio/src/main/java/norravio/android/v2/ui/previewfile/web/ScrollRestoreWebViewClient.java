/*
 * WebView client that, after a page loads, scrolls back to a saved position stored as a fraction
 * of the content height.
 */
package norravio.android.v2.ui.previewfile.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ScrollRestoreWebViewClient extends WebViewClient {
    final WebViewContainer container;

    ScrollRestoreWebViewClient(WebViewContainer container) {
        this.container = container;
    }

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        float offset = container.getScrollState().getScrollRatio();
        if (offset > 0f) {
            // The ratio is read again after the 400 ms delay instead of being captured here; a
            // ratio of 0 or less means nothing to restore.
            webView.postDelayed(() -> restoreScrollPosition(webView), 400);
        }
    }

    private void restoreScrollPosition(WebView webView) {
        float offset = container.getScrollState().getScrollRatio();
        int top = webView.getTop();
        int contentHeight = webView.getContentHeight();
        // For example, top 0, ratio 0.25 and content height 2000 give targetY 500.
        int targetY = Math.round(top + (offset * contentHeight));

        if (targetY > 0) {
            webView.scrollTo(0, targetY);
            // Reset once applied, so later page loads do not scroll again; when targetY is 0 the
            // ratio is kept for the next load.
            container.getScrollState().setScrollRatio(0.0f);
        }
    }
}
