/*
 * Receives fetched media and stores the resulting sections on the service, grouped by day.
 */
package norravio.android.albumbackup

import norravio.android.v2.data.NorravioMedia

import rx.functions.Action1
import norravio.android.v2.ui.albumbackup.AlbumBackupService

internal class BackupResultHandler constructor(private val service: AlbumBackupService
) : Action1<ArrayList<NorravioMedia>> {
    override fun call(result: ArrayList<NorravioMedia>) {
        // Results that arrive after the service stopped running are dropped.
        if (AlbumBackupService.isRunning(service)) {
            AlbumBackupService.setSections(service, MediaSectionBuilder.buildSections(result))
        }
    }
}
