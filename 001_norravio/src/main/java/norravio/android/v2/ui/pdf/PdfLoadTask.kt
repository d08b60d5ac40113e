/*
 * Background task that turns the URI a PDFActivity was opened with into a local file path and
 * passes it to openFile. The URI comes from an intent extra when present, otherwise from the
 * intent data. A direct path lookup is tried first. Otherwise the stream is copied into the temp
 * directory under the name the provider reports. The progress bar is shown before the work and
 * hidden after it.
 */
package norravio.android.v2.ui.pdf

import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference

import norravio.android.utils.AccountUtils
import norravio.android.utils.FileHelper
import norravio.android.utils.IntentUtils
import norravio.android.v2.data.ApplyTrialResponse

internal class PdfLoadTask(act: PDFActivity) : AsyncTask<Void?, Void?, String?>() {

    /**
     * Held weakly so a destroyed activity can be collected while the task runs, and each phase
     * rechecks it.
     */
    private val activityRef: WeakReference<PDFActivity> = WeakReference(act)

    override fun onPreExecute() {
        super.onPreExecute()
        activityRef.get()?.showProgressBar()
    }

    override fun doInBackground(vararg params: Void?): String? {
        val act = activityRef.get()?: return null
        val intent = act.intent
        val keyUri = AccountUtils.decodeXorString("")
        val uri =
            if (intent.hasExtra(keyUri)) intent.getParcelableExtra<Uri>(ApplyTrialResponse.decode(""))
            else intent.data
        uri?: return null

        var file: File? = null
        try {
            file = IntentUtils.getRealPathFromURI(uri, act)
        } catch (e: Exception) {
            // ignore
        }
        // A directly resolved path is used as is and skips the copy.
        if (file != null)
            return file.absolutePath
        val str = uri.toString()
        if (str.startsWith(ApplyTrialResponse.decode(""))) {
            var fileName: String? = null
            var cursor: Cursor?= null
            try {
                cursor = act.contentResolver.query(uri, arrayOf(AccountUtils.decodeXorString("")),
                    null,
                    null,
                    null)
            } catch (e: Exception) {
                // ignore
            }
            if (cursor != null) {
                fileName = if (cursor.moveToFirst()) cursor.getString(0) else null
                cursor.close()
            }
            if (TextUtils.isEmpty(fileName)) return null
            fileName = File(fileName!!).name
            // Only the last path segment is kept, and empty, "." and ".." names are rejected, so
            // the copy lands directly inside the temp directory.
            if (TextUtils.isEmpty(fileName) || fileName == "." || fileName == "..") return null

            try {
                val cr = act.contentResolver
                val `is` = cr.openInputStream(uri)?: return null
                // An existing temp file with the same name is overwritten.
                file = File(FileHelper.tempDir, fileName)
                val fos = FileOutputStream(file)
                val tmp = ByteArray(2048)
                var read: Int
                while (`is`.read(tmp, 0, 2048).also { read = it } != -1) {
                    fos.write(tmp, 0, read)
                }
                fos.flush()
                fos.close()
                `is`.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Null when neither the path lookup nor the copy branch produced a file.
        return file?.absolutePath
    }

    override fun onPostExecute(result: String?) {
        super.onPostExecute(result)
        val act = activityRef.get()
        act?.hideProgressBar()
        act?.fromSplashAd = true
        // The first argument is always null here, and result may be null when resolution failed.
        act?.openFile(null, result)
    }

}
