/*
 * Rx step that, on each call, stores the constructor's paths as JSON under
 * photo_backup_bucket_paths, replacing any earlier value; the emitted item does not affect what is
 * written.
 */
package norravio.android.v2.ui.albumbackupsetting

import norravio.android.common.utils.GsonUtils
import norravio.android.dao.SystemProperty
import norravio.android.dao.SystemPropertyDao
import rx.functions.Func1

internal class BucketPathsWriter(private val paths: List<String>) : Func1<Any?, Unit> {

    override fun call(it: Any?) {
        savePaths(it as List<*>)
    }

    fun savePaths(list: List<*>) {
        val updatedJson: String = GsonUtils.toJson(paths)
        SystemPropertyDao.replaceProperty(SystemProperty("photo_backup_bucket_paths", updatedJson))
    }
}
