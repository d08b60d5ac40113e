/*
 * Abstract base for screens that show web content. onCreate inflates the layout, enables
 * JavaScript and DOM storage, and keeps page navigation inside the WebView through a plain
 * WebViewClient. It also reports loading progress to the progress bar through
 * ProgressChromeClient, and subclasses receive the configured webView field after super.onCreate.
 */
package norravio.android;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import norravio.android.widget.NsSecurityActionBarActivity;

public abstract class NorravioWebViewActivity extends NsSecurityActionBarActivity {
	WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_norravio_webview);
        webView = (WebView)findViewById(R.id.ns_webview);
        ProgressBar loadingProgress = (ProgressBar)findViewById(R.id.loading_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient(this, loadingProgress));
    }
}
