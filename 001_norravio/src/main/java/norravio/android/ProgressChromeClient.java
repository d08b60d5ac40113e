/*
 * Shows the web view activity's progress bar while a page loads and hides it when loading
 * finishes.
 */
package norravio.android;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

class ProgressChromeClient extends WebChromeClient {
    final NorravioWebViewActivity activity;
    final ProgressBar progressBar;

    ProgressChromeClient(NorravioWebViewActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            this.progressBar.setVisibility(View.GONE);
        } else if (this.progressBar.getVisibility() == View.GONE) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }
}
