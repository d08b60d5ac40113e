package norravio.android.v2.ui.albumbackup

import norravio.android.widget.HighlightListener

class AlbumBackupDialogListener(val alb: AlbumBackupGuideDialog) :
    HighlightListener {

    override fun onScrolled(dx: Int, dy: Int) {
        if (alb.settingsAction != null) {
            alb.settingsAction!!.refresh()
        }
        alb.dismiss()
    }

    override fun onScrollStart() {
        if (alb.listener != null) {
            alb.listener!!.onDismissed()
        }
        alb.dismiss()
    }

}
