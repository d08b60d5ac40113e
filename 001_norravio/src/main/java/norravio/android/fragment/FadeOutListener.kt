/*
 * Starts a second fade when the first animation ends: the guide image goes to alpha 0 over 1000 ms
 * after a 500 ms delay, then HideImageListener hides it and dismisses the dialog.
 */
package norravio.android.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Animator listener that fades out the guide image */
class FadeOutListener internal constructor(private val dialog: HighlightGuideDialog) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // With no binding or no image nothing starts, so this path leaves the dialog open.
        dialog.binding?.guideImage
            ?.animate()
            ?.alpha(0f)
            ?.setDuration(1000L)
            ?.setStartDelay(500L)
            ?.setListener(HideImageListener(dialog))
            ?.start()
    }
}
