/*
 * Bridges a WebView to NorravioInboxActivity: load progress is forwarded to the activity's
 * progress animation, and a page's file-input request launches an activity for result with request
 * code 1. The activity holds the shared filePathCallback and pendingUploadPath, and this client
 * replaces both on each request.
 */
package norravio.android.v2.ui.webapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import norravio.android.utils.FileUtils2;
import norravio.android.v2.exception.NorravioException;
import norravio.android.v2.ui.sobotchat.ChatHelper;
import norravio.android.AppSession;

class InboxChromeClient extends WebChromeClient {
    final NorravioInboxActivity activity;

    InboxChromeClient(NorravioInboxActivity activity) {
        this.activity = activity;
    }

    @Override public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // newProgress is the WebView's 0 to 100 load percentage, passed on unchanged.
        this.activity.animateProgress(newProgress);
    }


    @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Double check that we don't have any existing callbacks
        if (activity.filePathCallback != null) {
            // Passing null ends the earlier request as cancelled, because WebView expects each
            // callback to be answered before a new one takes its place.
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = filePathCallback;

        Intent fileIntent = new Intent(ChatHelper.decodeString(""));

        // The file is prepared only when some installed activity can handle this intent.
        if (fileIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = FileUtils2.createImageFile(activity);
                fileIntent.putExtra(NorravioException.decodeXor(""),
                        activity.pendingUploadPath);
            } catch (IOException e) {
                Log.e("", ChatHelper.decodeString(""), e);
            }

            if (photoFile != null) {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(AppSession.getAppContext(),
                            "",
                            photoFile);
                } else {
                    uri = Uri.fromFile(photoFile);
                }
                // Replaces the path shared with the activity; the new value is a decoded prefix
                // followed by the file's absolute path.
                activity.pendingUploadPath = NorravioException.decodeXor("") + photoFile.getAbsolutePath();
                fileIntent.putExtra(ChatHelper.decodeString(""), uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // setFlags replaces any flags already on the intent and grants the receiving
                    // app read and write access to the content URI.
                    fileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                fileIntent = null;
            }
        }
        Intent innerIntent = new Intent(NorravioException.decodeXor(""));
        innerIntent.addCategory(ChatHelper.decodeString(""));
        innerIntent.setType("");

        Intent[] intentArray;
        // The array is empty when file creation failed above; otherwise it holds the single
        // prepared file intent.
        if(fileIntent != null) {
            intentArray = new Intent[]{fileIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent outerIntent = new Intent(NorravioException.decodeXor(""));
        outerIntent.putExtra(ChatHelper.decodeString(""), innerIntent);
        outerIntent.putExtra(NorravioException.decodeXor(""),
                ChatHelper.decodeString(""));
        outerIntent.putExtra(NorravioException.decodeXor(""), intentArray);

        // Returning true tells WebView the request is handled here, so filePathCallback must later
        // receive a result or null.
        activity.startActivityForResult(outerIntent, 1);
        return true;
    }
}
