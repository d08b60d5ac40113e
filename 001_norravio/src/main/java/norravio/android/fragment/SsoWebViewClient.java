/*
 * Web view client for the SSO login page that watches each navigation for the configured auth-code
 * redirect.
 */
package norravio.android.fragment;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import norravio.android.utils.LogUtils;
import norravio.android.utils.NetworkInfoHelper;
import norravio.android.v2.ui.login.passcode.XorText;

class SsoWebViewClient extends WebViewClient {
    final SsoLoginFragment fragment;

    SsoWebViewClient(SsoLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        LogUtils.logNoop(SsoLoginFragment.TAG, NetworkInfoHelper.decode("") + str);
        // A URL starting with the SSO auth-code URI is consumed here: a query parameter is pulled
        // from it and passed to login, and returning true stops the web view from loading it.
        if (str.startsWith(this.fragment.etpConf.getSsoAuthCodeUri())) {
            this.fragment.login(Uri.parse(str).getQueryParameter(XorText.decode("")));
            return true;
        } else return super.shouldOverrideUrlLoading(webView, str);
    }
}
