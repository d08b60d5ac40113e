/*
 * Wraps a Uri as a FileAccessor by choosing, once at construction, either a LocalFile or a
 * ContentFile and forwarding every call to it. Resolution may create an empty file and its parent
 * directories as a side effect. The public delegate can be replaced later, and getFile reflects
 * whichever accessor is current.
 */
package norravio.android.utils

import android.app.Activity
import android.net.Uri
import norravio.android.albumbackup.AlbumBackupStrings
import norravio.android.utils.file.ContentFile
import norravio.android.utils.file.LocalFile
import java.io.File
import java.io.FileInputStream

class FileDelegate(context: Activity, uri: Uri) : FileAccessor {
    var delegate: FileAccessor


    init {
        this.delegate = resolveDelegate(context, uri)
    }

    /**
     * Order of checks: a matching authority and scheme, then a File from EmailIntentUtils, then
     * the raw path. ContentFile is the fallback.
     */
    private fun resolveDelegate(context: Activity, uri: Uri): FileAccessor {
        val authority = uri.authority
        val scheme = uri.scheme
        // An authority containing the decoded value with the expected scheme goes straight to
        // content access, skipping any file lookup.
        if (authority != null && authority.contains(AlbumBackupStrings.decodeString("") )&& scheme != null && scheme == "") {
            return ContentFile(context, uri)
        }
        val fileFromUri = EmailIntentUtils.getFileFromUri(uri, context)
        if (fileFromUri != null) {
            return LocalFile(fileFromUri)
        }
        // Treats uri.path as a local path and creates missing directories and an empty file so it
        // can be opened locally.
        try {
            val file = File(uri.path)
            if (!file.exists()) {
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                file.createNewFile()
            }
            if (file.exists()) {
                return LocalFile(file)
            }
            return ContentFile(context, uri)
        } catch (e: Exception) {
            e.printStackTrace()
            return ContentFile(context, uri)
        }
    }

    override fun getName(): String? {
        return this.delegate.getName()
    }

    override fun getSize(): Long {
        return this.delegate.getSize()
    }

    override fun readContent(encoding: String): String? {
        return this.delegate.readContent(encoding)
    }

    override fun writeContent(content: String, encoding: String): Boolean {
        return this.delegate.writeContent(content, encoding)
    }

    override fun openInputStream(): FileInputStream? {
        return this.delegate.openInputStream()
    }

    /**
     * Returns null whenever the current delegate is not a LocalFile.
     */
    fun getFile(): File? {
        val fileAccessor = this.delegate
        if (fileAccessor is LocalFile) {
            return (fileAccessor as LocalFile).getFile()
        }
        return null
    }
}
