package norravio.android.albumbackup

import norravio.android.callback.IntValueListener

class SectionProgressListener
internal constructor(private val service: AlbumBackupService,
            private val section: NorravioMediaSection) : IntValueListener {
    override fun onValueChanged(value: Int) {
        AlbumBackupService.onSectionProgress(service, value, section)
    }
}
