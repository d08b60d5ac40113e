/*
 * View contract for the album backup screen: it renders sections or an empty state.
 */
package norravio.android.albumbackup

import io.zalmedor.appchooser.ui.base.BaseView
import norravio.android.v2.ui.albumbackup.NorravioMediaSection

interface AlbumBackupView : BaseView<AlbumBackupPresenter> {
    fun showSections(sections: List<NorravioMediaSection>)

    fun showEmptyState(isEmpty: Boolean)
}
