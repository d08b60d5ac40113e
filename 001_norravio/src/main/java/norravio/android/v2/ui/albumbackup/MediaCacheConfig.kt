package norravio.android.v2.ui.albumbackup

import java.util.Locale
import norravio.android.utils.StorageUtils2
import norravio.android.v2.ui.webapp.WebAppConfig

object MediaCacheConfig {
    /**
     * Sort order for the media provider query.
     */
    const val SORT_ORDER = "datetaken DESC, _display_name DESC"

    /**
     * The backup date format.
     */
    const val DATE_FORMAT_PATTERN = "yyyy-MM-dd_HH-mm-ss"

    private val backupDirPath =
        StorageUtils2.getDcimDirectory().absolutePath + WebAppConfig.decodeString(
                ""
        )

    /**
     * Column of the bucket id.
     */
    const val BUCKET_ID_COLUMN = "bucket_id"

    private val cacheDirPath =
        StorageUtils2.getDcimSubDir().absolutePath
    fun getBackupDirPath(): String {
        return backupDirPath
    }

    fun getCacheDirPath(): String {
        return cacheDirPath
    }

    /**
     * Hashes the path case-insensitively.
     */
    fun pathHash(path: String): Int {
        return path.lowercase(Locale.ROOT).hashCode()
    }
}
