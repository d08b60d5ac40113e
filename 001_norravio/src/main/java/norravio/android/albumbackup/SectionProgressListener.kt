/*
 * Reports progress changes for one section to the backup service.
 */
package norravio.android.albumbackup

import norravio.android.callback.IntValueListener
import norravio.android.v2.ui.albumbackup.NorravioMediaSection
import norravio.android.v2.ui.albumbackup.AlbumBackupService

class SectionProgressListener
internal constructor(private val service: AlbumBackupService,
            private val section: NorravioMediaSection) : IntValueListener {
    override fun onValueChanged(value: Int) {
        // Each value is forwarded together with the section fixed at construction.
        AlbumBackupService.onSectionProgress(service, value, section)
    }
}
