/*
 * Places the arrow and the tip text next to an anchor view once sizes are known. It uses the
 * anchor location, with x at index 0 and y at index 1, and a spacing offset, then shows both
 * views.
 */
package norravio.android.fragment

import android.view.View
import android.widget.TextView
import norravio.android.widget.FlowArrowView

internal class PositionArrowRunnable(
    private val mArrowTipDialog: ArrowTipDialog, private val mLocation: IntArray,
    private val mFlowArrowView: FlowArrowView, private val mOffset: Int, private val mTipView: TextView
) : Runnable {
    override fun run() {
        // Bails out if the dialog has lost its context or anchor, so nothing is positioned or
        // shown.
        if (mArrowTipDialog.context == null || mArrowTipDialog.anchorView == null) {
            return
        }
        // Vertical midpoint of the anchor, e.g. y 300 and height 100 give 350; against a 2000px
        // screen half is 1000, so the views go below.
        val anchorHalfHeight = mLocation[1] + mArrowTipDialog.anchorView!!.height / 2
        val metrics = mArrowTipDialog.requireContext().getResources().getDisplayMetrics()
        val halfScreenHeight = metrics.heightPixels / 2
        // Centres the arrow on the anchor: x 200, width 100, arrow width 40 gives 200 + 50 - 20 =
        // 230.
        val TipX = (mLocation[0] + mArrowTipDialog.anchorView!!.width / 2 - mFlowArrowView.getMeasuredWidth() / 2).toFloat()
        var tipViewY: Float
        var arrowViewY: Float
        // 锚点在屏幕上半部分时，箭头和提示显示在锚点下方，否则显示在上方
        if (anchorHalfHeight < halfScreenHeight) {
            mFlowArrowView.setDirection(0)
            arrowViewY = (mLocation[1] + mArrowTipDialog.anchorView!!.height.toFloat() + mOffset)
            tipViewY = arrowViewY + mFlowArrowView.height.toFloat() + mOffset
        } else {
            // Above the anchor, the arrow sits one offset above its top and the tip one offset
            // above the arrow.
            arrowViewY = (mLocation[1] - mFlowArrowView.getMeasuredHeight().toFloat() - mOffset)
            tipViewY = arrowViewY - mTipView.measuredHeight.toFloat() - mOffset
        }
        mFlowArrowView.setX(TipX)
        mFlowArrowView.setY(arrowViewY)
        mTipView.setY(tipViewY)
        mFlowArrowView.setVisibility(View.VISIBLE)
        mTipView.setVisibility(View.VISIBLE)
    }
}
