/*
 * Connects WebView file-chooser requests to the hosting chat activity. The single-Uri callback of
 * the openFileChooser overloads and the Uri-array callback of onShowFileChooser are each stored on
 * the activity, and the activity then shows its chooser dialog. That dialog leads on to capture or
 * picking, where the stored callback receives the result.
 */
package norravio.android.v2.ui.sobotchat;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SobotChromeClient extends WebChromeClient {

    final SobotMainActivity activity;

    public SobotChromeClient(SobotMainActivity activity) {
        this.activity = activity;
    }

    public void openFileChooser(ValueCallback<Uri> valueCb) {
        openFileChooser(valueCb, "");
    }

    void openFileChooser(ValueCallback valueCb, String acceptType) {
        // While a single-Uri callback is still pending, a second request is ignored rather than
        // replacing it.
        if (activity.uploadCallback != null) {
            return;
        }
        activity.uploadCallback = valueCb;
        activity.showChooserDialog();
    }

    public void openFileChooser(ValueCallback<Uri> valueCb, String acceptType, String capture) {
        // Clearing the pending callback first means this overload always replaces any earlier
        // request instead of being dropped by the guard in the two-argument overload.
        activity.uploadCallback = null;
        openFileChooser(valueCb, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCb, FileChooserParams fileChooserParams) {
        activity.uploadCallbacks = filePathCb;
        activity.showChooserDialog();
        // Returning true tells the WebView that the app will deliver a result to filePathCb.
        return true;
    }
}
