/*
 * Switches the web preview between its WebView and a fullscreen custom view requested by page
 * content. It does this by toggling the visibility of the presenter's WebView and
 * fullscreenContainer and the window's system UI flags. onShowCustomView stores the callback that
 * onHideCustomView later invokes, so the calls are expected in show-then-hide order. Both methods
 * read and write the presenter's package-private fields directly.
 */
package norravio.android.v2.ui.previewfile.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

class FullscreenChromeClient extends WebChromeClient {
    final WebPreviewPresenter presenter;
    final FrameLayout container;

    FullscreenChromeClient(final WebPreviewPresenter webPreviewPresenter, FrameLayout layout) {
        this.presenter = webPreviewPresenter;
        this.container = layout;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        presenter.enterFullscreen(container);
        presenter.webView.setVisibility(View.GONE);
        presenter.fullscreenContainer.setVisibility(View.VISIBLE);
        presenter.fullscreenContainer.addView(view, presenter.getIndex(), presenter.getIndex());
        presenter.customViewCallback = callback;
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        presenter.exitFullscreen(container);
        // The null check covers a hide with no preceding show. After a show, the stored callback
        // tells the WebView that its custom view was dismissed.
        if (presenter.customViewCallback != null) {
            presenter.customViewCallback.onCustomViewHidden();
        }
        presenter.fullscreenContainer.removeAllViews();
        presenter.fullscreenContainer.setVisibility(View.GONE);
        presenter.webView.setVisibility(View.VISIBLE);
        super.onHideCustomView();
    }
}
