/*
 * Animator listener that dismisses the given HighlightGuideDialog when its animation ends, using
 * dismissAllowingStateLoss so dismissal does not fail after state is saved.
 */
package norravio.android.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * @see [AnimatorListenerAdapter]
 *
 * 这个类用于在动画结束后自动关闭[HighlightGuideDialog]
 */
class DismissOnAnimationEnd internal constructor(
    private val dialog: HighlightGuideDialog,
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        dialog.dismissAllowingStateLoss()
    }
}
