/*
 * Starts and stops the backup service by sending it intents with action strings that the service
 * must recognise.
 */
package norravio.android.albumbackup

import android.content.Intent

import norravio.android.NorravioAppContext
import norravio.android.utils.ServiceStarter
import norravio.android.v2.ui.albumbackup.AlbumBackupService

object AlbumBackupLauncher {

    /**
     * The firstBackup flag travels as the "isFirst" extra. It defaults to false.
     */
    fun startBackup(firstBackup: Boolean = false) {
        val intent = Intent(NorravioAppContext.appContext, AlbumBackupService::class.java).apply {
            action = "norravio.android.service.action.SYNC_TO_PHOTO_BUCKET"
            putExtra("isFirst", firstBackup)
        }
        ServiceStarter.startForegroundService(NorravioAppContext.appContext, intent)
    }

    /**
     * Stopping also goes through startForegroundService: the service receives the FORCE_STOP
     * action as an ordinary start command.
     */
    fun forceStop() {
        val intent = Intent(NorravioAppContext.appContext, AlbumBackupService::class.java).apply {
            action = "norravio.android.service.action.FORCE_STOP"
        }
        ServiceStarter.startForegroundService(NorravioAppContext.appContext, intent)
    }
}
