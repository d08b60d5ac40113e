/*
 * Builds explicit intents for AlbumBackupService using action strings and starts them as
 * foreground services through ServiceUtils, using the application context. These action strings
 * and the "isFirst" extra are what the service receives. The constructor is internal, so instances
 * are created only within this module.
 */
package norravio.android.v2.ui.albumbackup

import android.content.Intent

import norravio.android.NorravioAppContext
import norravio.android.utils.ServiceUtils

class AlbumBackupStarter internal constructor() {
    /**
     * Sync
     *
     * @param isFirst if is first sync the image to backup bucket
     */
    fun startSync(isFirst: Boolean = false) {
        val intent =
            Intent(NorravioAppContext.appContext, AlbumBackupService::class.java).apply {
                action = "norravio.android.service.action.SYNC_TO_PHOTO_BUCKET"
                putExtra("isFirst", isFirst)
            }
        ServiceUtils.startForegroundServiceSafely(NorravioAppContext.appContext, intent)
    }

    /**
     * Force stop the backup backup
     */
    fun forceStop() {
        val intent =
            Intent(NorravioAppContext.appContext, AlbumBackupService::class.java).apply {
                action = "norravio.android.service.action.FORCE_STOP"
            }
        ServiceUtils.startForegroundServiceSafely(NorravioAppContext.appContext, intent)
    }
}
