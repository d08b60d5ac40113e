package norravio.android.utils

import java.io.FileInputStream

interface FileAccessor {

    fun resolvePath(path: String): String?
    fun writeContent(content: String, path: String): Boolean
    fun getSize(): Long
    fun getName(): String?
    fun openInputStream(): FileInputStream?
}
