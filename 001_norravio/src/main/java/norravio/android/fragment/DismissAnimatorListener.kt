package norravio.android.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Animator listener that dismisses the dialog when the animation ends */
class DismissAnimatorListener internal constructor(private val dialog: HighlightGuideDialog) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        dialog.dismissAllowingStateLoss()
    }
}
