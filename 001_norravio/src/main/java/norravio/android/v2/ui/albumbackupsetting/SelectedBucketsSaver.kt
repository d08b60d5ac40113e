/*
 * Rx step that applies the activity's backup switch to every emitted AlbumFolder. When the switch
 * is enabled, it selects all folders and stores their directory paths as a JSON list under
 * photo_backup_bucket_paths. When it is disabled, it deselects them all and deletes that property.
 */
package norravio.android.v2.ui.albumbackupsetting

import norravio.android.common.utils.GsonUtils
import norravio.android.dao.SystemProperty
import norravio.android.dao.SystemPropertyDao
import rx.functions.Func1

internal class SelectedBucketsSaver(private val owner: SelectAllClickListener) : Func1<Any?, Unit> {

    override fun call(it: Any?) {
        saveSelectedBuckets(it as List<*>)
    }

    fun saveSelectedBuckets(list: List<*>) {
        val buckets = list as List<AlbumFolder>
        val iterator = buckets.iterator()

        while (iterator.hasNext()) {
            val bucket = iterator.next()
            // Every folder gets the same flag, so the list ends fully selected or fully cleared.
            bucket.setSelected(AlbumBackupSettingActivity.isBackupEnabled(owner.activity))
        }

        if (AlbumBackupSettingActivity.isBackupEnabled(owner.activity)) {
            val paths = ArrayList<String>()
            val bucketIterator = buckets.iterator()

            while (bucketIterator.hasNext()) {
                val bucket = bucketIterator.next()
                paths.add(bucket.getDirectoryPath())
            }

            val pathsJson = GsonUtils.toJson(paths)
            SystemPropertyDao.replaceProperty(SystemProperty("photo_backup_bucket_paths", pathsJson))
        } else {
            // Deleting the key, rather than storing an empty list, leaves no saved paths at all.
            SystemPropertyDao.deleteByKey("photo_backup_bucket_paths")
        }
    }
}
