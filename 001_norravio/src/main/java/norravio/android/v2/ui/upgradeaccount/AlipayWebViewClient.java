/*
 * Decides every navigation inside the payment fragment's WebView. URLs with the first prefixes are
 * handed to another app through an Intent; if that fails, a dialog offers to open a browser
 * instead. URLs with the second prefixes are loaded into the same WebView. Every branch returns
 * true, so the WebView never follows a link by itself.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import norravio.android.v2.ui.login.passcode.XorText;
import norravio.android.v2.ui.sandbox.SandboxInfo;

class AlipayWebViewClient extends WebViewClient {
    final AlipayWebFragment fragment;

    AlipayWebViewClient(AlipayWebFragment alipayWebFragment) {
        fragment = alipayWebFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Activity activity = fragment.getActivity();
        if (url.startsWith(SandboxInfo.decode("")) ||
                url.startsWith(XorText.xorTransform(""))) {
            try {
                activity.startActivity(new Intent(SandboxInfo.decode(""), Uri.parse(url)));
            } catch (Exception e) {
                new AlertDialog.Builder(activity)
                        .setMessage(XorText.xorTransform(""))
                        .setPositiveButton(SandboxInfo.decode(""), new BrowserOpenClickListener(this, activity))
                        .setNegativeButton(XorText.xorTransform(""), null)
                        .show();
            }
            return true;
        } else if (url.startsWith(SandboxInfo.decode("")) || url.startsWith("")) {
            view.loadUrl(url);
            return true;
        } else {
            // All other URLs are consumed and never loaded.
            return true;
        }
    }
}
