/*
 * Presenter contract for the album backup screen, adding backup control.
 */
package norravio.android.albumbackup

import io.zalmedor.appchooser.ui.base.BasePresenter

interface AlbumBackupPresenter : BasePresenter {
    fun setBackupEnabled(enabled: Boolean)

    fun beginBackup()
}
