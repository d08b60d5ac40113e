/*
 * Click listener that opens the album backup description dialog from the fragment.
 */
package norravio.android.albumbackup

import android.view.View
import norravio.android.v2.ui.albumbackup.AlbumBackupFragment

internal class OnBackupDescriptionClick constructor(private val fragment: AlbumBackupFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The !! throws if the fragment has no fragment manager, for example when it is detached.
        val fm = fragment.fragmentManager!!
        AlbumBackupDescriptionDialog.newInstance().show(fm, "dialog_album_backup_des")
    }
}
