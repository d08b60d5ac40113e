/*
 * Web view client for a single sign-on page. It logs each URL the page tries to load. For URLs
 * whose scheme matches the expected one, it passes the ticket query parameter to the owning
 * fragment's login; it loads any other URL in the same view.
 */
package norravio.android.fragment;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import norravio.android.common.sort.CreationDateComparator;
import norravio.android.utils.Logger;
import norravio.android.v2.constants.PathConstants;

class CallbackWebViewClient extends WebViewClient {

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Logger.verbose(SsoAuthFragment.TAG, CreationDateComparator.xorDecode("") + url);
    Uri uri = Uri.parse(url);
    if ("".equals(uri.getScheme())) {
      String ticket = uri.getQueryParameter(PathConstants.xorDecode(""));
      owner.login(ticket);
    } else {
      view.loadUrl(url);
    }
    // Both branches return false, so the WebView carries on with the load itself.
    return false;
  }

  CallbackWebViewClient(SsoAuthFragment fragment) {
    this.owner = fragment;
  }

  final SsoAuthFragment owner;
}
