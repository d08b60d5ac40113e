package norravio.android.albumbackup

import norravio.android.dao.AlbumBackupDao
import norravio.android.dao.NorravioFile

/**
 * What the album backup knows about the cloud files: whether a file is a photo this device has backed up.
 */
object AlbumDateResolver {

    /** True when the file is a backed-up photo of this device, under its backup name in its sandbox. */
    fun isBackedUp(file: NorravioFile): Boolean {
        val name = file.path.objectName
        val sandboxId = file.path.sandbox.sandboxId
        return AlbumBackupDao.getAllImages().any {
            it.isUploaded && it.sandboxId == sandboxId && it.norravioName == name
        }
    }
}
