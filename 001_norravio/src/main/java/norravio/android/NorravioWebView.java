/*
 * Shows a web page in a WebView with JavaScript enabled. The URL comes from the URL_TO_LOAD extra.
 * A progress bar tracks loading: it hides when progress reaches 100 and reappears when a new load
 * starts. When the CLIPBOARD_INJECTED extra is true, page scripts get a "Clipboard" object that
 * copies text through ServiceUtils.
 */
package norravio.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import norravio.android.utils.ServiceUtils;
import norravio.android.widget.NsSecurityActionBarActivity;

public class NorravioWebView extends NsSecurityActionBarActivity {

    public static final String URL_TO_LOAD = "url_to_load";

    public static final String CLIPBOARD_INJECTED = "clipboard_injected";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_norravio_webview);
        final WebView norravioWebView = (WebView) findViewById(R.id.ns_webview);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.loading_progress);

        norravioWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        norravioWebView.setWebViewClient(new WebViewClient());

        norravioWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar again, so later navigations on the same page
                // show progress too.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        String url = null;
        boolean clipboardInjected = false;
        Intent intent = getIntent();
        if (intent != null) {
            clipboardInjected = intent.getBooleanExtra(CLIPBOARD_INJECTED, false);
            url = intent.getStringExtra(URL_TO_LOAD);
        }
        if (clipboardInjected) {
            // Scripts call Clipboard.copyToClipboard(text); only methods marked
            // @JavascriptInterface are reachable from the page.
            norravioWebView.addJavascriptInterface(new JSInjectedObject(NorravioWebView.this), "Clipboard");
        }
        // A missing or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            norravioWebView.loadUrl(url);
        }

    }

    private static final class JSInjectedObject {
        private final Context mContext;

        public JSInjectedObject(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public boolean copyToClipboard(String string) {
            ServiceUtils.copyToClipboard(mContext, string);
            return true;
        }
    }
}
