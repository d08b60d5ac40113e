/*
 * Intercepts every URL the payment web view tries to load. URLs starting with either of two
 * decoded prefixes are handed to another app through an Intent with a decoded action. If starting
 * that Intent throws, a dialog offers a help link instead. URLs matching the later prefix check
 * are loaded in this same web view.
 */
package norravio.android.v2.ui.upgradeaccount;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import norravio.android.model.json.NeedSmsAuthPayload;
import norravio.android.utils.ProcessUtils;

class PaymentWebViewClient extends WebViewClient {
  final AlipayWebFragment fragment;

  PaymentWebViewClient(AlipayWebFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String alipayWebUrl) {
    Activity activity = fragment.getActivity();

    if (alipayWebUrl.startsWith(ProcessUtils.decodeString("")) ||
        alipayWebUrl.startsWith(NeedSmsAuthPayload.decodeString(""))) {
      try {
        activity.startActivity(new Intent(ProcessUtils.decodeString(""), Uri.parse(alipayWebUrl)));
      } catch (Exception e) {
        // The positive button opens help through OpenHelpLinkClickListener; the negative button
        // has no listener and only closes the dialog.
        new AlertDialog.Builder(activity)
            .setMessage(NeedSmsAuthPayload.decodeString(""))
            .setPositiveButton(ProcessUtils.decodeString(""),
                new OpenHelpLinkClickListener(this, activity))
            .setNegativeButton(NeedSmsAuthPayload.decodeString(""), null)
            .show();
      }
    } else if (
        alipayWebUrl.startsWith(ProcessUtils.decodeString("")) ||
            alipayWebUrl.startsWith(""))
      view.loadUrl(alipayWebUrl);
    // Returning true tells the WebView that the client has handled the URL, so the WebView itself
    // never loads it.
    return true;
  }
}
