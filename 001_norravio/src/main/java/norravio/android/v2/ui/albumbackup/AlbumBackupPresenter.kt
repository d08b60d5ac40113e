/*
 * Extends BasePresenter with two operations: setting an enabled flag and cancelling.
 */
package norravio.android.v2.ui.albumbackup

import io.zalmedor.appchooser.ui.base.BasePresenter

interface AlbumBackupPresenter : BasePresenter {

    fun setEnabled(enabled: Boolean)

    fun cancel()
}
