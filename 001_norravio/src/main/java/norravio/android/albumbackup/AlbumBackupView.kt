package norravio.android.albumbackup

import io.zalmedor.appchooser.ui.base.BaseView

interface AlbumBackupView : BaseView<AlbumBackupPresenter> {
    fun showSections(sections: List<NorravioMediaSection>)

    fun showEmptyState(isEmpty: Boolean)
}
