/*
 * Exposes a java.io.File through FileAccessor. It writes and reads text in a named charset and
 * reports open failures as false, an empty string or null rather than throwing.
 */
package norravio.android.utils.file

import norravio.android.utils.FileAccessor
import norravio.android.utils.IoUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset

/**
 * 用于解决读取文件内容
 *
 */
class LocalFile
/**
 * @param file 本地文件
 */
(val file: File) : FileAccessor {

  override fun getName(): String? {
    return file.name
  }

  override fun getSize(): Long {
    return file.length()
  }

  override fun writeContent(content: String, encoding: String): Boolean {
    var fos: FileOutputStream? = null
    try {
      // Opening without append mode truncates the file, so the new content replaces the old bytes.
      fos = FileOutputStream(this.file)
      fos.write(content.toByteArray(Charset.forName(encoding)))
      fos.flush()
      return true
    } catch (e: IOException) {
      e.printStackTrace()
      return false
    } finally {
      IoUtils.closeQuietly(fos)
    }

  }

  override fun readContent(encoding: String): String {
    try {
      // Only a missing or unopenable file is caught here, which leads to the empty-string result
      // below.
      return IoUtils.readText(FileInputStream(file), encoding)
    } catch (e: FileNotFoundException) {
      e.printStackTrace()
    }

    return ""
  }

  // Null means the file could not be opened, and closing the returned stream is left to the
  // caller.
  override fun openInputStream(): FileInputStream? {
    try {
      return FileInputStream(file)
    } catch (e: FileNotFoundException) {
      e.printStackTrace()
    }

    return null
  }
}
