/*
 * Implements FileAccessor over a content Uri through the Activity's ContentResolver. Writes and
 * reads open a file descriptor for the uri and wrap it in a FileOutputStream or FileInputStream.
 * The name and size come from the first row of a metadata query cursor. The mode and column names
 * passed in come from KeyboardHelper.decrypt, and the write path logs through LogApp. Failed opens
 * print a stack trace and become false, null or an empty string.
 */
package norravio.android.utils.datasource

import android.app.Activity
import android.net.Uri
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import kotlin.io.use
import norravio.android.common.utils.LogApp
import norravio.android.utils.FileAccessor
import norravio.android.utils.IoUtils
import norravio.android.utils.KeyboardHelper
import norravio.android.v2.ui.albumbackup.ItemMove

class UriDataSource(private val activity: Activity, uri: Uri) : FileAccessor {
  private val uri: Uri = uri

  // Writes the content to the uri in the given encoding; the descriptor itself is left open.
  override fun writeContent(
        content: String,
        encoding: String
    ): Boolean {
        var fileOutputStream: FileOutputStream? = null
        return try {
            // A failed open throws FileNotFoundException, which this IOException catch turns into
            // false. A null descriptor takes the separate logged branch.
            val descriptor = activity.applicationContext.contentResolver.openFileDescriptor(uri, KeyboardHelper.decrypt(""))
            if (descriptor == null) {
                LogApp.e(ItemMove.decodeString(""))
                false
            } else {
                fileOutputStream = FileOutputStream(descriptor.fileDescriptor)
                fileOutputStream.write(
                    content.toByteArray(Charset.forName(encoding))
                )
                fileOutputStream.flush()
                true
            }
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } finally {
            IoUtils.closeQuietly(fileOutputStream)
        }
    }

  /**
   * use closes the cursor. A null cursor gives null as the name, while any exception while reading
   * the first row gives an empty string.
   */
  override fun getName(): String? =
        activity.contentResolver.query(uri, null, null, null, null)?.use {
            try {
                val index = it.getColumnIndex(KeyboardHelper.decrypt(""))
                it.moveToFirst()
                it.getString(index)
            } catch (e: Exception) {
                ""
            }
        }

    override fun getSize(): Long {
        // Unlike getName, nothing is caught here. A null cursor gives 0, but a failing read from
        // the cursor propagates to the caller.
        return activity.contentResolver.query(uri, null, null, null, null)?.use {
            val index = it.getColumnIndex(KeyboardHelper.decrypt(""))
            it.moveToFirst()
            it.getLong(index)
        } ?: 0L
    }

    override fun openInputStream(): FileInputStream? = try {
        // This returns null both when the resolver gives no descriptor and when opening throws
        // FileNotFoundException; the caller closes the returned stream.
        activity.applicationContext.contentResolver.openFileDescriptor(uri, KeyboardHelper.decrypt(""))?.let {
            FileInputStream(it.fileDescriptor)
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        null
    }

  // Reads the whole content of the uri in the given encoding.
  override fun readContent(encoding: String): String = try {
        // Only a FileNotFoundException from opening the descriptor becomes an empty string.
        IoUtils.readText(
            FileInputStream(
                activity.applicationContext.contentResolver.openFileDescriptor(uri, KeyboardHelper.decrypt(""))!!.fileDescriptor
            ),
            encoding
        )
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        ""
    }

  fun getActivity(): Activity {
        return activity
    }

  fun getUri(): Uri {
        return uri
    }
}
