/*
 * Handles file-upload requests from pages in the WebView. It stores the page's callback on the
 * H5Activity, prepares an optional capture intent that writes to a new image file, and wraps a
 * content-selection intent plus that capture intent in a chooser started for result. The
 * activity's filePathCallback and pendingUrl are the state shared with the hosting activity.
 */
package norravio.android.v2.ui.webview

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.FileProvider

import java.io.File
import java.io.IOException

import norravio.android.DatabaseManager
import norravio.android.utils.FileUtils2
import norravio.android.v2.ui.albumbackup.XorStringDecoder
import norravio.android.v2.ui.previewfile.PreviewFileHelper

class H5ChromeClient internal constructor(private val activity: H5Activity) : WebChromeClient() {


    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        // A still-pending callback is answered with null first, which ends the earlier request
        // before the new callback replaces it.
        if (activity.filePathCallback != null) {
            activity.filePathCallback!!.onReceiveValue(null)
        }
        activity.filePathCallback = filePathCallback
        var takePictureIntent: Intent? = Intent(PreviewFileHelper.decode(""))
        if (takePictureIntent!!.resolveActivity(activity.packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = FileUtils2.createImageFile(activity)
                // If createImageFile throws, this extra is skipped and photoFile stays null.
                takePictureIntent.putExtra(XorStringDecoder.decode(""), activity.pendingUrl)
            } catch (ex: IOException) {
                Log.e("", PreviewFileHelper.decode(""), ex)
            }

            if (photoFile != null) {
                // On API 24 and later, handing a file URI to another app throws, so a FileProvider
                // content URI is used instead.
                val photoURI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    FileProvider.getUriForFile(DatabaseManager.getContext(), "", photoFile)
                else
                    Uri.fromFile(photoFile)
                // The extra added above still holds the value from before this assignment.
                activity.pendingUrl = XorStringDecoder.decode("") + photoFile.absolutePath
                takePictureIntent.putExtra(PreviewFileHelper.decode(""), photoURI)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The flags let the receiving app write to and read the content URI.
                    takePictureIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                }
            } else {
                // With no file to write to, only content selection is offered.
                takePictureIntent = null
            }
        }

        val contentSelectionIntent = Intent(XorStringDecoder.decode(""))
        contentSelectionIntent.addCategory(PreviewFileHelper.decode(""))
        contentSelectionIntent.type = ""

        val extraIntents = if (takePictureIntent != null)
            arrayOf<Intent>(takePictureIntent)
        else
            arrayOf<Intent>()

        val chooserIntent = Intent(XorStringDecoder.decode(""))
        chooserIntent.putExtra(PreviewFileHelper.decode(""), contentSelectionIntent)
        chooserIntent.putExtra(XorStringDecoder.decode(""), PreviewFileHelper.decode(""))
        chooserIntent.putExtra(XorStringDecoder.decode(""), extraIntents)
        activity.startActivityForResult(chooserIntent, 1)
        // Returning true means this client has taken charge of the callback.
        return true
    }
}
