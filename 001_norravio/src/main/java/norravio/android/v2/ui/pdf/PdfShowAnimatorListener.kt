/*
 * When its animation ends, passes true to PDFActivity.setLocalFile for the held activity,
 * mirroring PdfHideAnimatorListener.
 */
package norravio.android.v2.ui.pdf

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class PdfShowAnimatorListener(private val activity: PDFActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        PDFActivity.setLocalFile(activity, true)
    }
}
