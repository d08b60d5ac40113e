/*
 * A transparent, undimmed, full-screen dialog that draws a highlight circle over an anchor view
 * and places a guide-text image just below it. Callers take an instance from createGuide() and
 * chain the setters before showing it. onViewCreated measures the anchor and builds the overlay,
 * or dismisses at once when no anchor was set. onStart then removes the dim and stretches the
 * window to fill the screen. Clicks on the highlight layout go to an AlbumBackupDialogListener
 * built with this dialog. settingsAction and listener are only stored here and are never called in
 * this class.
 */
package norravio.android.v2.ui.albumbackup

import android.content.Context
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
import android.widget.ImageView

import androidx.fragment.app.DialogFragmentEx

import norravio.android.R
import norravio.android.widget.PointInfo
import norravio.android.widget.HighlightLayout

class AlbumBackupGuideDialog : DialogFragmentEx() {

    internal var settingsAction: Refreshable? = null

    /**
     * This is a plain field that is not saved in state, so it must be set before the view is
     * created; a dialog recreated without it dismisses itself.
     */
    private var anchorView: View? = null

    internal var listener: GuideDismissListener? = null

    /**
     * Returns this so the setters can be chained after createGuide().
     */
    fun setAnchorView(anchorView: View): AlbumBackupGuideDialog {
        this.anchorView = anchorView
        return this
    }

    fun setSettingsAction(action: Refreshable): AlbumBackupGuideDialog {
        this.settingsAction = action
        return this
    }

    fun setListener(listener: GuideDismissListener): AlbumBackupGuideDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title bar is dropped and the window background made transparent, so only the
        // inflated overlay is drawn.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_album_backup_guide, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val highlightLayout = requireView().findViewById<HighlightLayout>(R.id.highlightLayoutView)

        if (anchorView != null) {
            val radius: Int
            val point: Point
            val coordinate = IntArray(2)
            anchorView?.getLocationOnScreen(coordinate)

            // Shifts y by the top of the visible display frame, so the point is measured from
            // below the status bar rather than from the screen top.
            coordinate[1] -= getStatusBarHeight(anchorView!!)
            // The radius is half the anchor's larger side less 4dp; for example, a 48x40 px anchor
            // at density 2 gives 24 - 8 = 16 px.
            radius = (Math.max(anchorView!!.width, anchorView!!.height) / 2) -
                    /* minus 4dp */ dpToPx(context!!, 4)
            point = Point(
                coordinate[0] + anchorView!!.width / 2,
                coordinate[1] + anchorView!!.height / 2
            )
            highlightLayout.setHighlightCircle(PointInfo(point, radius))

            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.END
            // The guide image is pinned to the end edge, inset by half the anchor's larger side
            // less 10dp.
            layoutParams.marginEnd =
                (Math.max(anchorView!!.width, anchorView!!.height) / 2) -
                        dpToPx(context!!, 10)
            val imageGuideText = ImageView(highlightLayout!!.context)
            imageGuideText.scaleType = ImageView.ScaleType.FIT_CENTER
            imageGuideText.setImageResource(R.drawable.album_guide_text)
            // The y value is the anchor top plus half the larger side plus half the height; for a
            // 48x40 anchor that is top + 44, which is 4 px below its bottom edge.
            imageGuideText.y =
                (coordinate[1] + Math.max(anchorView!!.width, anchorView!!.height) / 2 + anchorView!!.height / 2).toFloat()

            imageGuideText.layoutParams = layoutParams
            highlightLayout!!.addView(imageGuideText)

        } else {
            // The click listener below is still installed even when the dialog dismisses here.
            dismiss()
        }
        highlightLayout.setOnHighlightClickListener(AlbumBackupDialogListener(this))
    }

    /**
     * Returns the top of the window's visible frame, which is used as the status-bar offset.
     */
    private fun getStatusBarHeight(targetView: View): Int {
        val outRect = Rect()
        targetView.getWindowVisibleDisplayFrame(outRect)
        return outRect.top
    }

    /**
     * Adding 0.5 rounds to the nearest pixel; 4dp at density 2.625 gives 10.5 + 0.5, so 11 px.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        val displayMetrics = context.resources.displayMetrics
        return ((dp * displayMetrics.density) + 0.5f).toInt()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window
            ?.also {
                val layoutParam = it.attributes
                // A dim amount of 0 stops the system darkening what is behind the dialog, so the
                // highlight layout draws all of the shading.
                layoutParam?.dimAmount = 0f
                it.attributes = layoutParam

            }?.also {
                it.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
    }

    /**
     * factory returns this companion itself, and createGuide returns a new, unconfigured dialog.
     */
    companion object AlbumBackupGuideFactory {
        val factory: AlbumBackupGuideFactory
            get() = this

        fun createGuide(): AlbumBackupGuideDialog = AlbumBackupGuideDialog()
    }
}
