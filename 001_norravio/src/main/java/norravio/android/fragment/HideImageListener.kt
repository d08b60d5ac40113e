package norravio.android.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Animator listener that hides the guide image and dismisses the dialog */
class HideImageListener internal constructor(private val dialog: HighlightGuideDialog) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        if (dialog.binding?.guideImage != null) {
            dialog.binding?.guideImage?.setVisibility(View.GONE)
        }
        dialog.dismissAllowingStateLoss()
    }
}
