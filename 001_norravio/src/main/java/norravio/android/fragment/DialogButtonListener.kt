/*
 * Maps scroll gestures onto the dialog's buttons: a scroll start acts as cancel and a scroll end
 * acts as confirm.
 */
package norravio.android.fragment

import norravio.android.widget.ScrollListener

class DialogButtonListener internal constructor(private val mArrowTipDialog: ArrowTipDialog) :
    ScrollListener {
    override fun onScrollStart() {
        // Both listeners are optional; the dialog is dismissed after the callback, or alone when
        // none is set.
        if (mArrowTipDialog.getCancelListener() != null) {
            mArrowTipDialog.getCancelListener()!!.onCancel()
        }
        mArrowTipDialog.dismiss()
    }

    override fun onScrollEnd() {
        if (mArrowTipDialog.getConfirmListener() != null) {
            mArrowTipDialog.getConfirmListener()!!.onConfirm()
        }
        mArrowTipDialog.dismiss()
    }
}
