/*
 * Keeps navigation from the captcha page inside the same WebView.
 */
package norravio.android.v2.ui.signup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CaptchaWebViewClient extends WebViewClient {
  final TencentCaptchaView captchaView;

  CaptchaWebViewClient(TencentCaptchaView captchaView) {
    this.captchaView = captchaView;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Loading the URL here and returning true stops the system from handling the link elsewhere.
    view.loadUrl(url);
    return true;
  }
}
