/*
 * Shows a payment page in a web view. newInstance stores the URL in the fragment's arguments, and
 * onViewCreated reads it back, loads it, attaches a PaymentWebViewClient bound to this fragment
 * and turns on JavaScript.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import norravio.android.common.Preconditions2;
import norravio.android.v2.ui.base.WebViewFragment;

public class AlipayWebFragment extends WebViewFragment {
    private static final String ARG_ALIPAY_URL = "alipay_url";

    /**
     * Rejects a null URL up front. Keeping the URL in the arguments rather than in a field lets
     * the framework restore it when it recreates the fragment.
     */
    public static AlipayWebFragment newInstance(String str) {
        Preconditions2.checkNotNull(str);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ALIPAY_URL, str);
        AlipayWebFragment alipayWebFragment = new AlipayWebFragment();
        alipayWebFragment.setArguments(bundle);
        return alipayWebFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        WebView webView = getWebView();
        if (webView != null) {
            webView.loadUrl(getArguments().getString(ARG_ALIPAY_URL));
            webView.setWebViewClient(new PaymentWebViewClient(this));
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }
}
