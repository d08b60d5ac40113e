/*
 * Turns JavaScript prompt() calls from the captcha page into verification results: the prompt
 * message is parsed as JSON, and its status field selects success or failure on the layout's
 * listener. Every prompt, including one whose message is not valid JSON, is cancelled and reported
 * as handled, so no prompt dialog appears.
 */
package norravio.android.v2.ui.signup;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import norravio.android.AppBuildConfig;
import norravio.android.model.json.NSLink;

import org.json.JSONException;
import org.json.JSONObject;

class JsPromptClient extends WebChromeClient {
    final VerifyCoderFrameLayout verifyCoderLayout;

    JsPromptClient(VerifyCoderFrameLayout layout) {
        this.verifyCoderLayout = layout;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject responseObj = new JSONObject(message);
            String token;
            // optInt yields 0 when the field is missing or not numeric, so such a message takes
            // the success branch; any nonzero value takes the failure branch.
            switch (responseObj.optInt(NSLink.decode(""))) {
                case 0:
                    token = responseObj.optString(AppBuildConfig.xorText(""));
                    String key = responseObj.optString(NSLink.decode(""));
                    // With no listener attached, the result is dropped without any callback.
                    if (this.verifyCoderLayout.listener != null) {
                        this.verifyCoderLayout.listener.onVerifySucc(token, key);
                        break;
                    }
                    break;
                default:
                    if (this.verifyCoderLayout.listener != null) {
                        this.verifyCoderLayout.listener.onVerifyFail();
                        break;
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.cancel();
        return true;
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onProgressChanged(WebView view, int progress) {
    }
}
