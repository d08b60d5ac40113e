/*
 * Passes each WebView load-progress report to the activity's updateProgress, after the default
 * handling runs, so page loading drives the animated progress bar.
 */
package norravio.android.v2.ui.missioncenter;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.updateProgress(newProgress);
    }

    ProgressChromeClient(MissionCenterActivity activity) {
        this.activity = activity;
    }

    final MissionCenterActivity activity;
}
