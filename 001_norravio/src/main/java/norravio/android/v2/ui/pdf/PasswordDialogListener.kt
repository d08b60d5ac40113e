package norravio.android.v2.ui.pdf

import norravio.android.widget.OnListScrollListener

class PasswordDialogListener internal constructor(private val dialog: PasswordDialog) : OnListScrollListener {
    /**
     * Runs the confirm callback, if any, and dismisses the dialog.
     */
    override fun onScrolled(dx: Int, dy: Int) {
        if (dialog.confirmCallback != null) {
            dialog.confirmCallback!!.onConfirm()
        }
        dialog.dismiss()
    }

    /**
     * Runs the cancel callback, if any, and dismisses the dialog.
     */
    override fun onCancel() {
        if (dialog.cancelCallback != null) {
            dialog.cancelCallback!!.onCancel()
        }
        dialog.dismiss()
    }

}
