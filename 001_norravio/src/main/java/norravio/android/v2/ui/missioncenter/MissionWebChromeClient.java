/*
 * Chrome client that forwards each page-load progress change from the WebView to
 * MissionCenterActivity.updateProgress, after the default handling has run.
 */
package norravio.android.v2.ui.missioncenter;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MissionWebChromeClient extends WebChromeClient {
    final MissionCenterActivity activity;

    MissionWebChromeClient(MissionCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        activity.updateProgress(newProgress);
    }
}
