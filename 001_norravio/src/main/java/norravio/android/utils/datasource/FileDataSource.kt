/*
 * Implements FileAccessor over a local java.io.File. Writes encode the string and send it through
 * a FileOutputStream, reads go through IoUtils.readText over a FileInputStream, and the name and
 * size come straight from the File. The three methods that catch exceptions print the stack trace
 * and return false, null or an empty string rather than throwing.
 */
package norravio.android.utils.datasource

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import norravio.android.utils.FileAccessor
import norravio.android.utils.IoUtils

class FileDataSource(file: File) : FileAccessor {
  private val file: File = file

  // Writes the content to the file in the given encoding.
  override fun writeContent(content: String, encoding: String): Boolean {
        var fileOutputStream: FileOutputStream? = null
        return try {
            // Opening the FileOutputStream truncates an existing file, so each write replaces the
            // whole content. An open failure is a FileNotFoundException, which this IOException
            // catch turns into false. An unknown encoding makes Charset.forName throw an unchecked
            // exception that is not caught.
            fileOutputStream = FileOutputStream(file)
            fileOutputStream.write(
                content.toByteArray(Charset.forName(encoding))
            )
            fileOutputStream.flush()
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } finally {
            // This runs on both paths; fileOutputStream is still null if the constructor threw.
            IoUtils.closeQuietly(fileOutputStream)
        }
    }

  override fun getName(): String? = file.getName()

  /**
   * File.length() gives 0 for a file that does not exist.
   */
  override fun getSize(): Long = file.length()

  /**
   * The caller owns the returned stream and must close it; null means the file could not be
   * opened.
   */
  override fun openInputStream(): FileInputStream? = try {
        FileInputStream(file)
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        null
    }

  // Reads the whole content of the file in the given encoding.
  override fun readContent(encoding: String): String = try {
        IoUtils.readText(
            FileInputStream(file)
            ,
            encoding
        )
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        ""
    }

  fun getFile(): File {
        return file
    }
}
