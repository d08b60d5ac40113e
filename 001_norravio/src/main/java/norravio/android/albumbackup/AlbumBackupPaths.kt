/*
 * Holds album backup path constants and two directory paths that are computed from FileUtils2
 * once, on first access to the object.
 */
package norravio.android.albumbackup

import norravio.android.utils.FileUtils2
import norravio.android.v2.ui.share.ShareMessages

object AlbumBackupPaths {

    const val DIR_NAME = ""

    const val FILE_NAME = ""

    val appDirPath:String

    val  cacheDirPath:String

    init {
        // The app path is the app directory's absolute path plus a suffix returned by
        // ShareMessages.decodeString.
        appDirPath = FileUtils2.getAppDir().absolutePath + ShareMessages.decodeString("")
        cacheDirPath = FileUtils2.getCacheDir().absolutePath
    }


}
