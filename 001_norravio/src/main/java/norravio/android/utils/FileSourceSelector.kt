/*
 * Wraps a Uri in a FileAccessor by choosing, once at construction, either a UriDataSource or a
 * FileDataSource, and forwards each name, size, read, write and stream call to it. Because
 * delegate is a public var, callers can replace it later. file is non-null only while the delegate
 * is a FileDataSource.
 */
package norravio.android.utils

import android.app.Activity
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import norravio.android.utils.datasource.FileDataSource
import norravio.android.utils.datasource.UriDataSource
import norravio.android.v2.ui.contacts.StringDecoder

class FileSourceSelector(context: Activity, uri: Uri) : FileAccessor {
    var delegate: FileAccessor = selectDelegate(context, uri)
    override fun getName(): String? = delegate.getName()

    override fun getSize(): Long = delegate.getSize()

    override fun readContent(encoding: String): String? {
        return delegate.readContent(encoding)
    }

    override fun writeContent(content: String, encoding: String): Boolean {
        return delegate.writeContent(content, encoding)
    }

    override fun openInputStream(): FileInputStream? {
        return delegate.openInputStream()
    }

    val file: File?
        get() = (delegate as? FileDataSource)?.getFile()

    companion object {
        // The checks run in order. First, an authority and scheme match goes straight to
        // UriDataSource. Next, a real path from IntentUtils gives a FileDataSource. Last, uri.path
        // is opened as a file and created if absent, with its parent folders first. Any exception,
        // including a null path hitting the !!, falls back to UriDataSource.
        private fun selectDelegate(context: Activity, uri: Uri): FileAccessor {
            if (uri.authority?.contains(StringDecoder.decode("")) == true && uri.scheme == "") {
                return UriDataSource(context, uri)
            }
            IntentUtils.getRealPathFromURI(uri, context)?.let { return FileDataSource(it) }

            return try {
                val file = File(uri.path!!)
                if (!file.exists()) {
                    if (!file.parentFile.exists()) {
                        file.parentFile.mkdirs()
                    }
                    file.createNewFile()
                }
                // exists() is checked again after the create attempt, so a file that still isn't
                // there leads to the Uri source rather than a FileDataSource.
                if (file.exists()) FileDataSource(file) else UriDataSource(context, uri)
            } catch (e: Exception) {
                e.printStackTrace()
                UriDataSource(context, uri)
            }
        }
    }
}
