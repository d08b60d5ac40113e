/*
 * Hosts a JavaScript-enabled WebView whose chrome client is a SobotChromeClient. showChooserDialog
 * offers camera or files. The chosen activity's result comes back in onActivityResult, and deliver
 * passes it to whichever upload callback is waiting. The callbacks and capture path are
 * package-visible fields for other code in this package.
 */
package norravio.android.v2.ui.sobotchat;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.io.File;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The online customer service chat: a web page, which may ask for a photo from the camera or a
 * file from the device to send.
 */
public class SobotMainActivity extends AppCompatActivity {
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PICK = 2;
    private static final String EXTRA_URL = "";

    /**
     * Single-Uri and Uri-array forms of the page's callback. deliver answers and clears each one,
     * so each is answered at most once.
     */
    ValueCallback<Uri> uploadCallback;
    ValueCallback<Uri[]> uploadCallbacks;
    String capturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new SobotChromeClient(this));
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL the page stays blank.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    void showChooserDialog() {
        // Cancelling the dialog answers the page with null, so it is not left waiting.
        new AlertDialog.Builder(this)
            .setItems(new CharSequence[]{"Camera", "Files"}, new StorageChoiceListener(this))
            .setOnCancelListener(dialog -> deliver(null))
            .show();
    }

    void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to capturePath, so capturePath must be set before this call.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    void startPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = null;
        // A cancelled or failed result, or a pick with no data, delivers null.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE) {
                // The photo's URI is rebuilt from capturePath because EXTRA_OUTPUT was given.
                result = Uri.fromFile(new File(capturePath));
            } else if (requestCode == REQUEST_PICK && data != null) {
                result = data.getData();
            }
        }
        deliver(result);
    }

    private void deliver(Uri result) {
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
        if (uploadCallbacks != null) {
            // The array form gets a one-element array, or null when nothing was chosen.
            uploadCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadCallbacks = null;
        }
    }
}
