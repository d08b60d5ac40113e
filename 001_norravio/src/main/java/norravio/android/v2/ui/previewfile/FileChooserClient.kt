/*
 * Handles a web page's request for a file by building a chooser intent and starting it from the
 * fragment that owns this client. The fragment holds all shared state: the pending page callback,
 * the camera image extra and the stored photo path. A request first cancels any earlier callback
 * and stores the new one. It then prepares an optional capture intent aimed at a fresh image file,
 * wraps it with a picker intent in a chooser, and starts that chooser.
 */
package norravio.android.v2.ui.previewfile

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.FileProvider
import norravio.android.DatabaseManager
import norravio.android.utils.FileUtils2
import norravio.android.utils.FragmentUtils
import norravio.android.v2.data.ApplyTrialResponse
import java.io.File
import java.io.IOException

class FileChooserClient(private val previewFragment: FileBuilder) : WebChromeClient() {
    @Override
    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return super.onJsBeforeUnload(view, url, message, result)
    }

    @Override
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        // Any callback left over from an earlier request is answered with null before being
        // replaced, so that earlier page request ends instead of staying open.
        previewFragment.getFileChooserCallback()?.onReceiveValue(null)
        previewFragment.setFileChooserCallback(filePathCallback)
        val captureIntent = Intent(ApplyTrialResponse.decode(""))
        val packageManager: PackageManager? = previewFragment.getActivity()?.getPackageManager()
        // Without an activity there is nothing to launch from; returning false reports the request
        // as not handled.
        if (packageManager == null) {
            return false
        }
        // Without a file to write to, the capture intent is left out of the chooser
        val takePictureIntent: Intent? = if (captureIntent.resolveActivity(packageManager) != null) {
            var imageStorageDir: File? = null
            try {
                // If file creation throws, the extra on the next line is skipped too and
                // imageStorageDir stays null, so the capture intent is dropped.
                imageStorageDir = FileUtils2.createImageFile(previewFragment.getActivity() as Context?)
                captureIntent.putExtra(FragmentUtils.decodeXorString(""), previewFragment.getCameraImageExtra())
            } catch (e: IOException) {
                Log.e("", ApplyTrialResponse.decode(""), e)
            }
            if (imageStorageDir != null) {
                val imageUri: Uri
                // From Android N, file URIs handed to other apps fail, so the file is shared as a
                // FileProvider content URI; older versions get a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) imageUri = FileProvider.getUriForFile(DatabaseManager.getAppContext(), "", imageStorageDir) else imageUri = Uri.fromFile(imageStorageDir)
                val stringBuilder = StringBuilder()
                // The builder is empty, so the stored path is the decoded prefix followed by the
                // file's absolute path.
                previewFragment.setCameraPhotoPath(stringBuilder.insert(0, FragmentUtils.decodeXorString("")).append(imageStorageDir.getAbsolutePath()).toString())
                captureIntent.putExtra(ApplyTrialResponse.decode(""), imageUri)
                // setFlags replaces any flags already on the intent, and it runs only on the same
                // API levels that use the content URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    captureIntent.setFlags(3)
                }
                captureIntent
            } else {
                null
            }
        } else {
            // When nothing resolves the capture intent, it is still offered unchanged, without a
            // target file.
            captureIntent
        }
        val takeVideoIntent = Intent(FragmentUtils.decodeXorString(""))
        takeVideoIntent.addCategory(ApplyTrialResponse.decode(""))
        takeVideoIntent.setType("")
        // An empty array here means the chooser only carries the picker intent.
        val intentArray = if (takePictureIntent != null) arrayOf(takePictureIntent) else arrayOf<Intent>()
        val chooserIntent = Intent(FragmentUtils.decodeXorString(""))
        chooserIntent.putExtra(ApplyTrialResponse.decode(""), takeVideoIntent)
        chooserIntent.putExtra(FragmentUtils.decodeXorString(""), ApplyTrialResponse.decode(""))
        chooserIntent.putExtra(FragmentUtils.decodeXorString(""), intentArray)
        previewFragment.startActivityForResult(chooserIntent, 1)
        // Returning true tells the WebView the request is handled, so the stored callback must
        // later be answered with the chosen files or null.
        return true
    }
}
