/*
 * Chrome client that shows web content's custom view, such as fullscreen video, in place of the
 * WebView. Showing swaps the WebView for the container's fullscreen frame and keeps the callback,
 * and hiding reverses each step. Both hooks pass the given layout to the container's enter and
 * exit fullscreen methods.
 */
package norravio.android.v2.ui.previewfile.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

class FullscreenChromeClient extends WebChromeClient {
    final WebViewContainer container;
    final FrameLayout layout;

    FullscreenChromeClient(WebViewContainer container, FrameLayout layout) {
        this.container = container;
        this.layout = layout;
    }

    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        container.enterFullscreen(layout);
        container.webView.setVisibility(View.GONE);
        container.fullscreenContainer.setVisibility(View.VISIBLE);
        container.fullscreenContainer.addView(
                view,
                container.fullscreenLayoutSize(),
                container.fullscreenLayoutSize());
        // Kept so onHideCustomView can tell the web content that its custom view is gone.
        container.customViewCallback = callback;
        super.onShowCustomView(view, callback);
    }

    public void onHideCustomView() {
        container.exitFullscreen(layout);
        if (container.customViewCallback != null)
            container.customViewCallback.onCustomViewHidden();
        // Empties the frame so the next custom view is added to a clean container.
        container.fullscreenContainer.removeAllViews();
        container.fullscreenContainer.setVisibility(View.GONE);
        container.webView.setVisibility(View.VISIBLE);
        super.onHideCustomView();
    }
}
