/*
 * Closes an AlbumBackupGuideDialog on either callback: onScrolled first runs the step config's
 * onConfirm and onScrollStart the callback's onDismiss, each skipped when null, and then the
 * dialog is dismissed.
 */
package norravio.android.fragment

import norravio.android.widget.OnScrollListener

/** Touch listener for the album backup guide dialog */
class ConfirmDialogListener2 internal constructor(private val dialog: AlbumBackupGuideDialog) : OnScrollListener {
    override fun onScrolled(x: Int, y: Int) {
        AlbumBackupGuideDialog.getStepConfig(dialog)?.onConfirm()
        dialog.dismiss()
    }

    override fun onScrollStart() {
        AlbumBackupGuideDialog.getCallback(dialog)?.onDismiss()
        dialog.dismiss()
    }
}
