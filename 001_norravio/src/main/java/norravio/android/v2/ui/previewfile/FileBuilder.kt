package norravio.android.v2.ui.previewfile

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import androidx.fragment.app.FragmentActivity

/** The screen a FileChooserClient picks files for: it keeps the page's callback and the camera photo's path. */
interface FileBuilder {
    fun getFileChooserCallback(): ValueCallback<Array<Uri>>?
    fun setFileChooserCallback(callback: ValueCallback<Array<Uri>>?)
    fun getCameraImageExtra(): String?
    fun setCameraPhotoPath(path: String)
    fun getActivity(): FragmentActivity?
    fun startActivityForResult(intent: Intent, requestCode: Int)
}
