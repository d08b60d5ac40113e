/*
 * WebView client that loads every requested URL in the same WebView by calling loadUrl, then
 * returns the default result.
 */
package norravio.android.v2.ui.missioncenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class MissionWebViewClient extends WebViewClient {
    final MissionCenterActivity activity;

    MissionWebViewClient(MissionCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return super.shouldOverrideUrlLoading(view, url);
    }
}
