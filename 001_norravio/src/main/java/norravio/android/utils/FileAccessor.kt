/*
 * Common file operations for reading, writing, sizing, naming and streaming, whatever backs the
 * file.
 */
package norravio.android.utils

import java.io.FileInputStream

interface FileAccessor {

    fun readContent(encoding: String): String?
    fun writeContent(content: String, encoding: String): Boolean
    fun getSize(): Long
    fun getName(): String?
    fun openInputStream(): FileInputStream?
}
