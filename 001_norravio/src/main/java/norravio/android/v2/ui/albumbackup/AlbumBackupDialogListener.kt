/*
 * Bridges ScrollListener callbacks to an AlbumBackupGuideDialog: a scroll start refreshes the
 * dialog's settings action, a scroll end notifies its listener, and both then dismiss the dialog.
 */
package norravio.android.v2.ui.albumbackup

import norravio.android.widget.ScrollListener

class AlbumBackupDialogListener(val alb: AlbumBackupGuideDialog) :
    ScrollListener {

    // a tap on the highlighted button opens the settings
    override fun onScrollStart() {
        if (alb.settingsAction != null) {
            alb.settingsAction!!.refresh()
        }
        alb.dismiss()
    }

    override fun onScrollEnd() {
        if (alb.listener != null) {
            alb.listener!!.onDismissed()
        }
        alb.dismiss()
    }

}
