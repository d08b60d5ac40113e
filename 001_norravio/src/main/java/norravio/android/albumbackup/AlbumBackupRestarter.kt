package norravio.android.albumbackup

internal class AlbumBackupRestarter constructor(private val service: AlbumBackupService
) : Runnable {
    override fun run() {
        AlbumBackupService.getBackupWorker(service).restart()
    }
}
