/*
 * Intercepts in-page navigation to links that DeepLinkSupport recognises and hands them to
 * NorravioHome instead of loading them in the WebView; every other URL is left to the default
 * handling.
 */
package norravio.android.v2.ui.webapp;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import norravio.android.NorravioHome;
import norravio.android.utils.DeepLinkSupport;

class InboxWebViewClient extends WebViewClient {
    final NorravioInboxActivity activity;

    InboxWebViewClient(NorravioInboxActivity activity) {
        this.activity = activity;
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (DeepLinkSupport.getInstance().isNorravioUri(request.getUrl())) {
            // The link is put on the activity's own intent before attachDeepLink receives the
            // activity.
            this.activity.getIntent().setData(request.getUrl());
            Intent norravioIntent = new Intent(this.activity, NorravioHome.class);
            DeepLinkSupport.getInstance().attachDeepLink(this.activity, norravioIntent);
            // CLEAR_TOP finishes the activities above an existing NorravioHome in the task instead
            // of stacking another copy.
            norravioIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(norravioIntent);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

}
