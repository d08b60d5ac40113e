/*
 * Shows a full-screen, transparent, undimmed dialog that highlights a circle around an anchor view
 * and places an arrow and a text bubble near it. Callers chain withAnchorView (and optionally
 * withHighlightTarget) before the view is created, because the anchor is read only in
 * onViewCreated. With no anchor or context the dialog dismisses itself. Otherwise it derives the
 * circle from the anchor's screen position, adds both guide views invisibly, and posts an
 * ArrowPositionTask to place and reveal them. Clicks on the highlight layout go to
 * ReflowGuideListener, and any configuration change dismisses the dialog.
 */
package norravio.android.v2.ui.pdf

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragmentEx

import norravio.android.R
import norravio.android.widget.FlowArrowView
import norravio.android.widget.HighlightLayout
import norravio.android.widget.PointInfo

class ReflowGuideDialog : DialogFragmentEx() {
    // 用于指定该 Dialog 对应的引用视图，该视图用于辅助显示引导蒙层（高亮位置 / 引导箭头的位置）
    private var anchorView: View? = null

    private var highlightTarget: ReflowGuideAction? = null

    private var dismissCallback: DismissCallback? = null

    /**
     * Returns this so setters can be chained. The anchor is kept only in this field, not in
     * arguments or saved state, so a recreated dialog sees null and dismisses itself.
     */
    fun withAnchorView(view: View): ReflowGuideDialog {
        anchorView = view
        return this
    }

    fun withHighlightTarget(target: ReflowGuideAction): ReflowGuideDialog {
        highlightTarget = target
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removing the title has to happen before the window gets its content, so it is done here,
        // before the layout is returned.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.fragment_album_backup_guide, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val anchor = anchorView
        val context = context
        if (anchor == null || context == null) {
            // 高亮坐标的区域取决于锚点（View）在已成布局的位置，为确保正确，锚点不能为空
            // 容器也不能为空，否则无法使用很多 dp 转 px 等基础功能
            dismiss()
        } else {
            val location = intArrayOf(0, 0)
            anchor.getLocationOnScreen(location)
            // Subtracts the top of the window's visible frame so y is relative to the dialog
            // content rather than the raw screen. For example, a screen y of 300 with a frame top
            // of 60 gives 240.
            location[1] = location[1] - getVisibleTopOffset(anchor)
            val circleWidth = anchor.width / 2
            val circleHeight = anchor.height / 2
            val centerXY = Point(location[0] + circleWidth, location[1] + circleHeight)
            // The radius is half the anchor's larger side plus 2dp. For example, a 100x60 px
            // anchor at density 2 gives 50 + 4 = 54 px, centered at (x + 50, y + 30).
            val maxCircleValue = anchor.width.coerceAtLeast(anchor.height) / 2
            val radius = maxCircleValue + dpToPx(context, 2)
            val highlightLayout = requireView().findViewById<HighlightLayout>(R.id.highlightLayoutView)
            highlightLayout.setHighlightCircle(PointInfo(centerXY, radius))

            // 用于承载 箭头 / 蒙层 View
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val flowArrowView = FlowArrowView(
                    requireView().findViewById<HighlightLayout>(R.id.highlightLayoutView).context
            ).apply {
                this.layoutParams = layoutParams
                setDirection(1)
                // INVISIBLE rather than GONE keeps the view measured, so its size is known when it
                // is positioned, while it stays unseen until then.
                visibility = View.INVISIBLE
            }

            val guideTextViewLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            guideTextViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
            // For example, with maxCircleValue 50 and density 2 this is 50 - 20 = 30 px.
            guideTextViewLayoutParams.bottomMargin =
                    maxCircleValue - dpToPx(context, 10)
            val guideTextView = TextView(
                    requireView().findViewById<HighlightLayout>(R.id.highlightLayoutView).context
            ).apply {
                text = getString(R.string.pdf_reflow_guide_text_content)
                gravity = Gravity.CENTER
                setTextColor(ContextCompat.getColor(context, R.color.white))
                setPadding(dpToPx(context, 18), dpToPx(context, 22), dpToPx(context, 18), dpToPx(context, 22))
                background = ContextCompat.getDrawable(context, R.drawable.bg_partial_pdf_preview_guide)
                setLineSpacing(dpToPx(context, 2).toFloat(), 1f)
                this.layoutParams = guideTextViewLayoutParams
                visibility = View.INVISIBLE
            }

            with(highlightLayout) {
                addView(flowArrowView)
                addView(guideTextView)
            }

            // Posting to the arrow view runs the positioning in a later main-thread message, after
            // the views just added have had a chance to be measured. The location passed here
            // already has the visible-frame offset applied.
            flowArrowView.post(ArrowPositionTask(this, flowArrowView, location, guideTextView))
        }

        // This runs in both branches, so the click listener is set even when the dialog has just
        // dismissed itself for lack of an anchor.
        requireView().findViewById<HighlightLayout>(R.id.highlightLayoutView).setOnHighlightClickListener(ReflowGuideListener(this))
    }

    // 配置变化（如界面旋转）时，直接 Dismiss 当前界面
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The highlight and arrow coordinates are computed once from the old layout, so they would
        // not match the new one.
        dismiss()
    }

    // 获取窗口可视区域的顶部偏移量
    private fun getVisibleTopOffset(anchor: View): Int {
        val r = Rect()
        anchor.getWindowVisibleDisplayFrame(r)
        return r.top
    }

    // dp 转 px
    internal fun dpToPx(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (dp.toFloat() * scale + 0.5f).toInt()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog!!.window
        val windowParams = window?.attributes
        // A dim amount of zero removes the window's default darkening. The attributes object is
        // assigned back so the change takes effect.
        windowParams?.dimAmount = 0.0f
        window?.attributes = windowParams
        // MATCH_PARENT in both directions makes the dialog span the whole window, so the
        // screen-derived coordinates line up with its content.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
