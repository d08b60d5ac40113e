/*
 * Receives results from the captcha web page through JavaScript prompt calls, parses each message
 * as JSON and reports either success with ticket and random string, or failure, to the layout's
 * listener.
 */
package norravio.android.v2.ui.signup;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import norravio.android.delegate.FileOpener;
import norravio.android.v2.data.AlipayProfEditionPayUrl;

import org.json.JSONException;
import org.json.JSONObject;

class CaptchaChromeClient extends WebChromeClient {
  final VerifyCoderFrameLayout layout;

  CaptchaChromeClient(VerifyCoderFrameLayout layout) {
    this.layout = layout;
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
  }

  @Override
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                            JsPromptResult result) {
    try {
      JSONObject jsonObj = new JSONObject(message);
      // optInt returns 0 when the key is absent or not numeric, so such a message counts as
      // success.
      int rc = jsonObj.optInt(AlipayProfEditionPayUrl.decodeString(""));
      if (rc == 0) {
        // 验证成功
        String ticket = jsonObj.optString("ticket");
        String randStr = jsonObj.optString(FileOpener.decodeString(""));
        if (layout.listener != null) {
          layout.listener.onVerifySucc(ticket, randStr);
        }
      } else {
        // 验证失败
        if (layout.listener != null) {
          layout.listener.onVerifyFail();
        }
      }
    } catch (JSONException e) {
      // A message that is not valid JSON is only logged, and the listener is not called.
      e.printStackTrace();
    }
    // Cancelling and returning true marks the prompt as handled, so no native prompt dialog
    // appears.
    result.cancel();
    return true;
  }
}
