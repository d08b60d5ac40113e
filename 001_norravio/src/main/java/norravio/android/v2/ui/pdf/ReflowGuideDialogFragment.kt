/*
 * Shows a full-screen transparent dialog that circles an anchor view and places an arrow and a
 * text bubble above it. Callers chain newInstance, setAnchorView and setDismissListener before the
 * view exists. onViewCreated turns the anchor's screen location into positions, placing the arrow
 * and then the text in nested post callbacks once each is measured. Touches go to
 * ReflowGuideClickListener, which fires a listener and closes the dialog.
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
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragmentEx
import norravio.android.R
import norravio.android.widget.AnchorPoint
import norravio.android.widget.FlowArrowView
import norravio.android.widget.HighlightLayout

class ReflowGuideDialogFragment : DialogFragmentEx() {
    internal var dismissListener: GuideDismissListener? = null
    internal var skipListener: GuideSkipListener? = null
    /**
     * Held only in memory, not in arguments, so a recreated fragment sees null here and
     * onViewCreated dismisses it.
     */
    private var anchorView: View? = null

    /**
     * Must be set before onViewCreated, which reads the view's size and on-screen location; a
     * zero-sized view yields a 2dp circle.
     */
    fun setAnchorView(anchorView: View): ReflowGuideDialogFragment {
        this.anchorView = anchorView
        return this
    }

    fun setDismissListener(dismissListener: GuideDismissListener): ReflowGuideDialogFragment {
        this.dismissListener = dismissListener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No title and a transparent background leave only the highlight layout visible.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_album_backup_guide, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val highLightLayout = view.findViewById<HighlightLayout>(R.id.highlightLayoutView)
        val context = this.context
        val imageView = this.anchorView
        // Without a context or anchor there is nothing to position, so the dialog closes; the
        // click listener below is still attached.
        if (context == null || imageView == null) {
            dismiss()
        } else {
            val location = IntArray(2)
            imageView.getLocationOnScreen(location)
            // Make the y coordinate relative to the visible window frame
            location[1] -= getStatusBarHeight(imageView)
            // Center of the anchor, radius half its larger side plus 2dp: a 48x40px anchor at
            // (100, 437) at density 2.0 gives center (124, 457) and radius 24 + 4 = 28.
            val anchorPoint =
                AnchorPoint(
                    Point(
                        location[0] + imageView.width / 2,
                        location[1] + imageView.height / 2
                    ),
                    imageView.width.coerceAtLeast(imageView.height) / 2 + dpToPx(context, 2)
                )
            highLightLayout.setTargetCircle(anchorPoint)
            val arrowLp = FrameLayout.LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT
            )
            val flowArrowView = FlowArrowView(highLightLayout.context)
            flowArrowView.layoutParams = arrowLp
            flowArrowView.setDirection(1)
            // INVISIBLE rather than GONE, so it is still measured and laid out but not shown
            // before being moved into place.
            flowArrowView.visibility = View.INVISIBLE
            val contentLp = FrameLayout.LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT
            )
            contentLp.gravity = Gravity.CENTER_HORIZONTAL
            contentLp.bottomMargin =
                imageView.width.coerceAtLeast(imageView.height) / 2 - dpToPx(context, 10)
            val contentTextView = TextView(highLightLayout.context)
            contentTextView.text = getString(R.string.pdf_reflow_guide_text_content)
            contentTextView.gravity = Gravity.CENTER
            contentTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            val padding = dpToPx(context, 18)
            val paddingTop = dpToPx(context, 22)
            contentTextView.setPadding(padding, paddingTop, padding, paddingTop)
            contentTextView.background =
                ContextCompat.getDrawable(context, R.drawable.bg_partial_pdf_preview_guide)
            contentTextView.setLineSpacing(dpToPx(context, 2).toFloat(), 1f)
            contentTextView.layoutParams = contentLp
            contentTextView.visibility = View.INVISIBLE
            highLightLayout.addView(flowArrowView)
            highLightLayout.addView(contentTextView)
            // Runs after layout so measured sizes are known; by then the fragment may have lost
            // its context or anchor.
            flowArrowView.post {
                if (this.context == null || this.anchorView == null) {
                    return@post
                }
                // Centers the arrow on the anchor horizontally and puts its bottom 23dp above the
                // anchor's top.
                val x = (location[0] + this.anchorView!!.width / 2
                        - flowArrowView.measuredWidth / 2).toFloat()
                flowArrowView.x = x
                val y = (location[1] - flowArrowView.measuredHeight - dpToPx(
                    requireContext(),
                    23
                )).toFloat()
                flowArrowView.y = y
                // Reads the text's measured height, stacks it 10dp above the arrow, then shows
                // both together so neither appears at an unplaced position.
                contentTextView.post {
                    if (this.context == null) {
                        return@post
                    }
                    contentTextView.y =
                        flowArrowView.y - contentTextView.measuredHeight - dpToPx(
                            requireContext(),
                            10
                        )
                    flowArrowView.visibility = View.VISIBLE
                    contentTextView.visibility = View.VISIBLE
                }
            }
        }
        highLightLayout.setClickListener(ReflowGuideClickListener(this))
    }

    /**
     * Positions were computed once from the old geometry and are never recomputed, so the guide
     * closes instead.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismiss()
    }

    /**
     * Top of the window's visible display frame, subtracted to turn screen y into window y.
     */
    private fun getStatusBarHeight(view: View): Int {
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)
        return r.top
    }

    /**
     * Rounds to nearest: at density 2.75, 10dp gives 10 * 2.75 + 0.5 = 28.0, so 28px.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    override fun onStart() {
        super.onStart()
        val params = dialog?.window?.attributes
        // Zero dim leaves the screen behind undarkened; the match-parent size lets the highlight
        // layout cover the whole window.
        params?.dimAmount = 0.0f
        dialog?.window?.attributes = params
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    companion object {
        fun newInstance(): ReflowGuideDialogFragment {
            return ReflowGuideDialogFragment()
        }
    }
}
