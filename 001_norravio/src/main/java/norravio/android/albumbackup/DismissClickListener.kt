/*
 * Click listener that dismisses the given AlbumBackupDialog, whichever view was clicked.
 */
package norravio.android.albumbackup

import android.view.View

/**
 * 关闭对话框点击监听器
 */
internal class DismissClickListener(private val dialog: AlbumBackupDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
