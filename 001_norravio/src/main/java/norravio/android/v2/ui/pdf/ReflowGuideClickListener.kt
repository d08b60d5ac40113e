/*
 * Closes the reflow guide on scroll events: onScrolled notifies the dismiss listener,
 * onScrollStart the skip listener, and each then calls dismiss.
 */
package norravio.android.v2.ui.pdf

import norravio.android.widget.OnScrollListener

class ReflowGuideClickListener(private val dialog: ReflowGuideDialogFragment) :
    OnScrollListener {
    override fun onScrolled(x: Int, y: Int) {
        this.dialog.dismissListener?.onDismiss()
        this.dialog.dismiss()
    }

    override fun onScrollStart() {
        this.dialog.skipListener?.onSkip()
        this.dialog.dismiss()
    }
}
