/*
 * Keeps navigation inside the workspace WebView by loading each requested URL into the same view.
 */
package norravio.android.v2.ui.webapp;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WorkspaceWebViewClient extends WebViewClient {
    final WorkspaceWebAppFragment fragment;

    WorkspaceWebViewClient(WorkspaceWebAppFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only the deprecated String overload is overridden, and super returns false.
     */
    @Override @SuppressWarnings("deprecation") public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }

}
