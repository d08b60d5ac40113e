package norravio.android.v2.ui.albumbackup

import java.io.File
import norravio.android.utils.StorageUtils2

/** Where the phone's camera keeps its photos. */
object CameraPaths {
    @JvmStatic
    fun cameraFolderPath(): String = File(StorageUtils2.getDcimDirectory(), "Camera").absolutePath
}
