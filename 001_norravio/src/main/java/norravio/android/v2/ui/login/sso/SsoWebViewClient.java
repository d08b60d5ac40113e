/*
 * Watches every navigation in the SSO WebView. A URL with the norravio scheme ends the web flow by
 * reading one query parameter and starting the login with it. Any other URL is loaded in the same
 * WebView.
 */
package norravio.android.v2.ui.login.sso;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import norravio.android.utils.Logger;
import norravio.android.v2.constants.PlanConstants;

class SsoWebViewClient extends WebViewClient {
    SsoWebViewClient(final SsoAuthFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final SsoAuthFragment fragment;

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        Logger.verbose("SSOAuthFragment", new StringBuilder().insert(0, PlanConstants.xorDecode("")).append(url).toString());
        final Uri parse = Uri.parse(url);
        if ("norravio".equals(parse.getScheme())) {
            final String queryParameter = parse.getQueryParameter(PlanConstants.xorDecode(""));
            // getServerUri throws if the fragment arguments lack the URI, and the parameter value
            // is null when the query does not contain it.
            fragment.mPresenter.loginWithSso(fragment.getServerUri(), queryParameter);
        } else {
            webView.loadUrl(url);
        }
        return false;
    }
}
