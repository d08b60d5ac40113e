/*
 * Answers a WebView file-input request by launching a system chooser through the hosting
 * PreviewFileFragment. It stores the WebView's callback on the fragment and may build an extra
 * intent that points at a newly created image file, recording that file's path in
 * fragment.filePath. The chooser's outcome arrives in PreviewFileFragment.onActivityResult under
 * REQUEST_FILE_CHOOSER, which reads either the returned data or filePath and then answers the
 * stored callback.
 */
package norravio.android.v2.ui.previewfile

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.FileProvider
import norravio.android.AccountManager2
import norravio.android.albumbackup.AlbumBackupStringsE
import norravio.android.utils.FileUriUtils
import java.io.File
import java.io.IOException

class FileChooserChromeClient(private val fragment: PreviewFileFragment)
    : WebChromeClient() {
    override fun onShowFileChooser(webView: WebView?,
                                   filePathCallback: ValueCallback<Array<Uri>>?,
                                   fileChooserParams: FileChooserParams?): Boolean {
        // A callback still pending from an earlier request is answered with null before it is
        // replaced, so the earlier request is released.
        fragment.filePathCallback?.onReceiveValue(null)
        fragment.filePathCallback = filePathCallback

        var takePictureIntent: Intent? = Intent(AlbumBackupStringsE.decode(""))
        val activity = fragment.activity ?: return false
        val packageManager = activity.packageManager ?: return false
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = FileUriUtils.createImageFile(activity)
                takePictureIntent.putExtra(AlbumBackupStringsE.decode(""), fragment.filePath)
            } catch (ex: IOException) {
                Log.e("", AlbumBackupStringsE.decode(""), ex)
            }
            if (photoFile != null) {
                // On API 24 and later a FileProvider content URI is used; older versions get a
                // plain file URI.
                val photoUri=if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) FileProvider.getUriForFile(AccountManager2.getContext(), "", photoFile)
                else Uri.fromFile(photoFile)
                // Saved so onActivityResult can report this file when the result carries no data
                // intent.
                fragment.filePath = AlbumBackupStringsE.decode("") + photoFile.absolutePath
                takePictureIntent.putExtra(AlbumBackupStringsE.decode(""), photoUri)
                // Content URIs need explicit grants so the receiving activity can read and write
                // the file.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) takePictureIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            } else {
                // If no image file could be created, no extra intent is offered in the chooser.
                takePictureIntent = null
            }
        }

        val contentSelectionIntent = Intent(AlbumBackupStringsE.decode(""))
        contentSelectionIntent.addCategory(AlbumBackupStringsE.decode(""))
        contentSelectionIntent.type = ""
        val intentArray = if (takePictureIntent != null) arrayOf(
                takePictureIntent) else arrayOf<Intent>()

        val chooserIntent = Intent(AlbumBackupStringsE.decode(""))
        chooserIntent.putExtra(AlbumBackupStringsE.decode(""), contentSelectionIntent)
        chooserIntent.putExtra(AlbumBackupStringsE.decode(""), AlbumBackupStringsE.decode(""))
        chooserIntent.putExtra(AlbumBackupStringsE.decode(""), intentArray)
        fragment.startActivityForResult(chooserIntent,
                                        PreviewFileFragment.REQUEST_FILE_CHOOSER)
        // Returning true tells WebView that filePathCallback will be invoked later.
        return true
    }

    override fun onJsBeforeUnload(view: WebView?,
                                  url: String?,
                                  message: String?,
                                  result: JsResult?): Boolean {
        return super.onJsBeforeUnload(view, url, message, result)
    }
}
