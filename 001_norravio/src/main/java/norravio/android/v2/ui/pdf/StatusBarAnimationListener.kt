/*
 * Animator listener that makes the PDFActivity's system bars visible again once the animation
 * ends.
 */
package norravio.android.v2.ui.pdf

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class StatusBarAnimationListener internal constructor(private val activity: PDFActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.setSystemBarsVisible(true)
    }
}
