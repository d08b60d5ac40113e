package norravio.android.v2.ui.albumbackup

import io.zalmedor.appchooser.ui.base.BaseView

interface AlbumBackupView : BaseView<AlbumBackupPresenter> {

    /**
     * Show sectioned media list.
     *
     * @param sections the sections.
     */
    fun showMediaSections(sections: List<NorravioMediaSection>)

    fun showSyncState(isSyncing:Boolean)
}
