/*
 * Forwards each integer passed to accept, with the fixed service and section, to the static
 * AlbumBackupService.updateProgress.
 */
package norravio.android.v2.ui.albumbackup

import norravio.android.callback.IntCallback

internal class AlbumBackupProgressCallback(
    val albumbackupService: AlbumBackupService,
    val section: NorravioMediaSection
) : IntCallback {

    override fun accept(value: Int) {
        AlbumBackupService.updateProgress(albumbackupService, value, section)
    }
}
