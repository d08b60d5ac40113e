/*
 * Runnable that restarts the service's backup worker each time it runs.
 */
package norravio.android.albumbackup

import norravio.android.v2.ui.albumbackup.AlbumBackupService

internal class AlbumBackupRestarter constructor(private val service: AlbumBackupService
) : Runnable {
    override fun run() {
        AlbumBackupService.getBackupWorker(service).restart()
    }
}
