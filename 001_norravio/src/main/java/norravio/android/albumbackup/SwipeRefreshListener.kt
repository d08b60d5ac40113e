/*
 * Pull-to-refresh handler that asks the presenter to re-check and possibly start a backup.
 */
package norravio.android.albumbackup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import norravio.android.v2.ui.albumbackup.AlbumBackupFragment

internal class SwipeRefreshListener constructor(private val fragment: AlbumBackupFragment
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        val f = AlbumBackupFragment.getPresenter(fragment)
        // An empty adapter gives true. That value reaches AlbumBackupLauncher as the "isFirst"
        // extra whenever the presenter starts a backup.
        val needFull = AlbumBackupFragment.getAdapter(fragment).data.isEmpty()
        f.setBackupEnabled(needFull)
    }
}
