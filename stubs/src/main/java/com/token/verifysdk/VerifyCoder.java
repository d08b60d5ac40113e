package com.token.verifysdk;

import android.content.Context;
import android.webkit.WebView;

/**
 * Plain stand-in for the captcha SDK's VerifyCoder (com.token.verifysdk, not served by any registry).
 * It hands out a WebView that shows the captcha page it is given; no captcha service is reached, so it
 * never reports a verification by itself. Only the members the app calls are here.
 */
public class VerifyCoder {
    private static VerifyCoder instance;
    private WebView webView;

    public interface VerifyListener {
        void onVerifySucc(String ticket, String randstr);

        void onVerifyFail();
    }

    public static synchronized VerifyCoder getVerifyCoder() {
        if (instance == null) {
            instance = new VerifyCoder();
        }
        return instance;
    }

    public WebView getWebView(Context context, String url, VerifyListener listener) {
        release();
        webView = new WebView(context);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public void release() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
