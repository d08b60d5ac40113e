/*
 * Shows a full-window guide dialog that highlights a rectangle around a caller-supplied anchor
 * view and places an arrow and a text hint next to it. Callers chain setAnchorView and
 * setStepConfig before showing. onViewCreated dismisses the dialog if there is no anchor;
 * otherwise showHighlight computes the anchor's position once and hands an inset rectangle to the
 * HighlightLayout. The arrow and hint are positioned in a posted block after layout. Tapping the
 * layout notifies stepConfig and dismisses, and a configuration change also dismisses, since the
 * stored positions would no longer match.
 */
package norravio.android.fragment

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.content.res.Configuration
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

import kotlin.jvm.JvmStatic
import kotlin.math.max

import norravio.android.R
import norravio.android.utils.UiUtils
import norravio.android.widget.FlowArrowView
import norravio.android.widget.HighlightLayout
import norravio.android.widget.RectHolder
import norravio.android.widget.OnScrollListener

/**
 * 自动备份相册新手引导
 *
 */
class AlbumBackupGuideDialog : DialogFragmentEx() {

    /**
     * Notified through onConfirm when the user taps the highlight layout; may stay null, in which
     * case a tap only dismisses.
     */
    private var stepConfig: ConfirmListener2? = null
    /**
     * Required: held only in memory, so a recreated instance has null here and dismisses itself in
     * onViewCreated.
     */
    private var anchorView: View? = null
    private var callback: GuideDismissCallback? = null

    /**
     * Returns this so calls can be chained after newInstance.
     */
    fun setAnchorView(view: View): AlbumBackupGuideDialog {
        this.anchorView = view
        return this
    }

    fun setStepConfig(step: ConfirmListener2): AlbumBackupGuideDialog {
        this.stepConfig = step
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature must be requested before content is added, so this happens before
        // inflation.
        dialog!!.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return inflater.inflate(R.layout.fragment_album_backup_guide, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an anchor or an attached context there is nothing to highlight, so the dialog
        // closes at once.
        if (anchorView == null || context == null) {
            dismiss()
        } else {
            showHighlight()
        }
    }

    private fun showHighlight() {
        val anchorLocation = IntArray(2)
        anchorView!!.getLocationOnScreen(anchorLocation)
        // Shifts y up by the top of the anchor's visible display frame, so positions are measured
        // from that frame rather than from the screen edge.
        anchorLocation[1] -= getStatusBarTop(anchorView!!)

        val radius = UiUtils.dpToPx(2f) // 半径
        val padding = UiUtils.dpToPx(6f) // padding

        // The rectangle is inset by the radius on all sides and also by the padding horizontally;
        // e.g. with radius 2 and padding 6 px, an anchor at (100, 300) sized 200x50 gives (108,
        // 302, 292, 348).
        val highlightRect = Rect(
            anchorLocation[0] + radius + padding,
            anchorLocation[1] + radius,
            anchorLocation[0] + anchorView!!.width - radius - padding,
            anchorLocation[1] + anchorView!!.height - radius
        )

        val context = requireView().findViewById<HighlightLayout>(R.id.highlightLayoutView)
        context.setTargetRect(RectHolder(highlightRect), UiUtils.dpToPx(6f).toFloat())

        val arrow = FlowArrowView(context.context)
        val arrowParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        arrow.layoutParams = arrowParams
        arrow.direction = 1
        // Arrow and hint start invisible so they do not flash at a default position before the
        // posted block moves them.
        arrow.visibility = View.INVISIBLE

        val guideTv = TextView(context.context)
        val guideParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        guideParams.gravity = Gravity.CENTER_HORIZONTAL
        // Half of the anchor's larger side minus 10 dp; e.g. a 200x50 anchor gives 100 px minus 10
        // dp.
        guideParams.bottomMargin = max(anchorView!!.width, anchorView!!.height) / 2 - UiUtils
            .dpToPx(10f)
        val paddingH = UiUtils.dpToPx(18f)
        val paddingV = UiUtils.dpToPx(22f)
        guideTv.setText(R.string.article_transfer_guide_text_content)
        guideTv.gravity = Gravity.CENTER
        guideTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        guideTv.setPadding(paddingH, paddingV, paddingH, paddingV)
        guideTv.background = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.bg_article_transfer_preview_guide
        )
        guideTv.setLineSpacing(UiUtils.dpToPx(2f).toFloat(), 1f)
        guideTv.layoutParams = guideParams
        guideTv.visibility = View.INVISIBLE

        context.addView(arrow)
        context.addView(guideTv)

        val spaceParams = UiUtils.dpToPx(12f)
        // Runs after the next layout pass so measured sizes are known; it returns early if the
        // fragment lost its context or the anchor was cleared meanwhile.
        context.post {
            if (getContext() == null || anchorView == null) {
                return@post
            }

            val centerY = anchorLocation[1] + anchorView!!.height / 2
            val screenHeight = requireContext().resources.displayMetrics.heightPixels
            // Centers the arrow horizontally on the anchor's center.
            arrow.x = (anchorLocation[0] + anchorView!!.width / 2 - arrow.measuredWidth / 2).toFloat()
            var arrowY: Float
            var guideTvY: Float
            // An anchor centered in the lower half gets the arrow above it and the hint above the
            // arrow; e.g. with a 2000 px screen and centerY 1200, arrowY is the anchor top minus
            // the arrow height minus 12 dp.
            if (centerY >= screenHeight / 2) {
                arrowY = (anchorLocation[1] - arrow.measuredHeight - spaceParams).toFloat()
                guideTvY = arrowY - guideTv.measuredHeight - spaceParams
            } else {
                // 锚点位于屏幕上半部分时，箭头和提示放在锚点下方
                arrow.direction = 0
                arrowY = (
                    anchorLocation[1]
                        + anchorView!!.height
                        + spaceParams
                ).toFloat()
                guideTvY = arrowY + arrow.height + spaceParams
            }

            arrow.y = arrowY
            guideTv.y = guideTvY
            arrow.visibility = View.VISIBLE
            guideTv.visibility = View.VISIBLE
        }
        // A tap anywhere the layout reports confirms the step first, then closes the dialog.
        context.setClickListener(object : OnScrollListener {

            override fun onClick() {
                stepConfig?.onConfirm()
                dismiss()
            }
        })
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    /**
     * Returns the top edge of the window's visible display frame for the given view.
     */
    private fun getStatusBarTop(view: View): Int {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        return rect.top
    }

    /**
     * Drops the window dim and stretches the window to full size, so the highlight layout covers
     * the whole area that the computed coordinates refer to.
     */
    override fun onStart() {
        super.onStart()

        dialog?.let {
            val window = it.window
            window?.let { window ->
                val layoutParams = window.attributes
                layoutParams.dimAmount = 0F
                window.attributes = layoutParams
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    companion object {

        /**
         * Takes no arguments; the anchor and step config must be set through the setters on the
         * returned instance.
         */
        @JvmStatic
        fun newInstance(): AlbumBackupGuideDialog {
            return AlbumBackupGuideDialog()
        }
    }
}
