package norravio.android.albumbackup

import android.content.Intent

import norravio.android.NorravioAppContext
import norravio.android.utils.ServiceStarter

object AlbumBackupLauncher {

    fun startBackup(firstBackup: Boolean = false) {
        val intent = Intent(NorravioAppContext.context, AlbumBackupService::class.java).apply {
            action = "norravio.android.service.action.SYNC_TO_PHOTO_BUCKET"
            putExtra("isFirst", firstBackup)
        }
        ServiceStarter.startForegroundService(NorravioAppContext.context, intent)
    }

    fun forceStop() {
        val intent = Intent(NorravioAppContext.context, AlbumBackupService::class.java).apply {
            action = "norravio.android.service.action.FORCE_STOP"
        }
        ServiceStarter.startForegroundService(NorravioAppContext.context, intent)
    }
}
