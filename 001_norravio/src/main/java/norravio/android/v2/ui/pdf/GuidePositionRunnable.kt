package norravio.android.v2.ui.pdf

import android.view.View

/**
 * A Runnable implementation for positioning guide elements in the reflow guide dialog.
 * This class is responsible for calculating and positioning the guide view relative to the arrow view.
 */
internal class GuidePositionRunnable(
    private val host: ArrowPositionTask
) : Runnable {
    override fun run() {
        positionGuide()
    }
    
    fun positionGuide() {
        val context = host.dialog.context ?: return
        // 设置引导蒙层位置为箭头上方
        host.guideTextView.y = host.arrowView.y -
                host.guideTextView.measuredHeight -
                host.dialog.dpToPx(context, 10)
        // 设置 View 可见
        host.arrowView.visibility = View.VISIBLE
        host.guideTextView.visibility = View.VISIBLE
    }
}
