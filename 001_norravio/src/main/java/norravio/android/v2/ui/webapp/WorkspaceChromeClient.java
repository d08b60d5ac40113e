/*
 * Connects a WebView to WorkspaceWebAppFragment. Load progress drives the fragment's animated bar,
 * and a page's file-input request starts an activity for result from the fragment with request
 * code 1. That code equals the fragment's FILE_CHOOSER_REQUEST_CODE, so the answer arrives in the
 * fragment's onActivityResult. This client writes the fragment's filePathCallback and
 * pendingFileUrl, and onActivityResult later reads both and clears the callback.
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

import norravio.android.common.sort.SortCodec;
import norravio.android.utils.FileUtils2;
import norravio.android.v2.util.StringCodec;
import norravio.android.AppSession;

class WorkspaceChromeClient extends WebChromeClient {
    final WorkspaceWebAppFragment fragment;

    WorkspaceChromeClient(WorkspaceWebAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.updateProgress(newProgress);
    }

    @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Double check that we don't have any existing callbacks
        if (fragment.filePathCallback != null) {
            // Ends any unanswered earlier request with null, meaning cancelled, before the new
            // callback replaces it.
            fragment.filePathCallback.onReceiveValue(null);
        }
        fragment.filePathCallback = filePathCallback;

        Intent fileIntent = new Intent(StringCodec.decodeString(""));

        // requireContext throws IllegalStateException if the fragment is not attached.
        if (fileIntent.resolveActivity(this.fragment.requireContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = FileUtils2.createImageFile(this.fragment.requireContext());
                fileIntent.putExtra(SortCodec.decode(""),
                        this.fragment.pendingFileUrl);
            } catch (IOException e) {
                Log.e("", StringCodec.decodeString(""), e);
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
                // onActivityResult parses this value into the result Uri when the returned intent
                // has no data string, for example RESULT_OK with a null intent.
                this.fragment.pendingFileUrl = SortCodec.decode("") + photoFile.getAbsolutePath();
                fileIntent.putExtra(StringCodec.decodeString(""), uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // setFlags replaces existing flags and grants the receiving app read and write
                    // access to the URI.
                    fileIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } else {
                fileIntent = null;
            }
        }
        Intent innerIntent = new Intent(SortCodec.decode(""));
        innerIntent.addCategory(StringCodec.decodeString(""));
        innerIntent.setType("");

        Intent[] intentArray;
        // The array is empty if file creation failed, otherwise it holds the one file intent.
        if(fileIntent != null) {
            intentArray = new Intent[]{fileIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent outerIntent = new Intent(SortCodec.decode(""));
        outerIntent.putExtra(StringCodec.decodeString(""), innerIntent);
        outerIntent.putExtra(SortCodec.decode(""),
                StringCodec.decodeString(""));
        outerIntent.putExtra(SortCodec.decode(""), intentArray);

        // Started from the fragment rather than the activity so the result is routed to the
        // fragment's onActivityResult.
        this.fragment.startActivityForResult(outerIntent, 1);
        return true;
    }

}
