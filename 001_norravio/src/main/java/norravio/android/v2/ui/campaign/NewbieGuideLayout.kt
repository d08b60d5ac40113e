/*
 * Draws a dimming overlay behind its children with a clear cut-out around a highlighted view, and
 * turns taps into guide callbacks. Each highlight method stores a shape, sets clipRegion for hit
 * testing and invalidates. onDraw paints the shape, then uses SRC_OUT so that only pixels outside
 * it take the overlay color. onLayout moves children without a gravity down below the shape. On
 * ACTION_DOWN, a tap inside clipRegion counts as the target and any other tap as outside; both the
 * listener and the callback hear it.
 */
package norravio.android.v2.ui.campaign

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import kotlin.math.roundToInt
import norravio.android.v2.ui.webapp.WebAppConfig

class NewbieGuideLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Only the alpha of this paint matters, because the SRC_OUT pass removes every pixel it
     * covered.
     */
    private val paint: Paint = Paint()
    /**
     * This is the hit-test area; for a round rect it is the plain bounding rectangle, so taps in
     * the rounded corners still count as the target.
     */
    private val clipRegion = Region()

    /**
     * Setting one shape never clears the other, so both can be drawn, while clipRegion follows
     * only the most recent highlight call.
     */
    private var circleHighlight: CircleHighlight? = null
    private var roundRectHighlight: RoundRectHighlight? = null
    private var guideListener: GuideListener? = null
    private var overlayColor = Color.parseColor(WebAppConfig.decode(""))

    init {
        // A software layer gives this view its own buffer, so the SRC_OUT pass combines only with
        // what this view drew.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        paint.isAntiAlias = true
        paint.color = Color.WHITE
        // ViewGroups skip onDraw by default; this turns it on.
        setWillNotDraw(false)
    }

    fun setGuideListener(listener: GuideListener) {
        this.guideListener = listener
    }

    /**
     * This is a second receiver for the same taps, independent of the listener: onFinish for
     * inside and onSkip for outside.
     */
    private var guideCallback: GuideCallback? = null

    fun setGuideCallback(callback: GuideCallback) {
        this.guideCallback = callback
    }

    /**
     * Uses window coordinates as they are, so the rectangle lines up only if this layout starts at
     * the window's top-left. For example, at density 2 the padding is (6*2+0.5).toInt() = 12, so a
     * view at x=100 with width 200 gives left 112 and right 288; top and bottom get no padding.
     */
    fun highlightRoundRect(view: View, cornerRadius: Float) {
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)
        val padding = dpToPx(6f)
        val rect = RectF(
            location[0] + padding.toFloat(),
            location[1].toFloat(),
            location[0] + view.width.toFloat() - padding,
            (location[1] + view.height).toFloat()
        )
        roundRectHighlight = RoundRectHighlight(rect, cornerRadius)
        clipRegion.set(
            roundRectHighlight!!.rect.left.roundToInt(),
            roundRectHighlight!!.rect.top.roundToInt(),
            roundRectHighlight!!.rect.right.roundToInt(),
            roundRectHighlight!!.rect.bottom.roundToInt()
        )
        invalidate()
    }

    /**
     * Expects coordinates already in this layout's space and insets only left and right, e.g. by
     * 5px at density 2.5 ((2*2.5+0.5).toInt() = 5).
     */
    fun highlightRect(left: Float, top: Float, right: Float, bottom: Float, cornerRadius: Float) {
        val padding = dpToPx(2f)
        val rect = RectF(left + padding, top, right - padding, bottom)
        this.roundRectHighlight = RoundRectHighlight(rect, cornerRadius)
        clipRegion.set(
            roundRectHighlight!!.rect.left.roundToInt(),
            roundRectHighlight!!.rect.top.roundToInt(),
            roundRectHighlight!!.rect.right.roundToInt(),
            roundRectHighlight!!.rect.bottom.roundToInt()
        )
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Children without an explicit gravity are moved below the highlighted area
        var bottomOffset = 20
        // For example, a round rect whose bottom is 400.4 gives an offset of 20+400 = 420. If both
        // shapes are set, both add to the offset. Only each child's top edge moves; its bottom
        // stays, so the child gets shorter by the offset.
        roundRectHighlight?.run {
            bottomOffset += rect.bottom.roundToInt()
        }
        circleHighlight?.run {
            bottomOffset += center.y + radius
        }
        (0 until childCount).forEach {
            getChildAt(it).apply {
                val params = layoutParams as FrameLayout.LayoutParams
                // -1 is FrameLayout's unspecified gravity, so children given any gravity keep
                // their normal position.
                if (params.gravity == -1) {
                    layout(this.left, this.top + bottomOffset, this.right, this.bottom)
                }
            }
        }
    }

    fun highlightCircle(view: View) {
        val location = intArrayOf(0, 0)
        view.getLocationInWindow(location)
        // Unlike the round-rect method, this subtracts the status bar height from y, so the circle
        // lines up when this layout starts below the status bar.
        location[1] -= getStatusBarHeight(view)
        val x = location[0] + view.width / 2
        val y = location[1] + view.height / 2
        val point = Point(x, y)
        // The radius is half the larger side, so a 100x60 view gets radius 50, centred on the
        // view's middle.
        val radius = Math.max(view.width, view.height) / 2
        circleHighlight = CircleHighlight(point, radius)
        Path().also {
            it.addCircle(x.toFloat(), y.toFloat(), radius.toFloat(), Path.Direction.CW)
            // clipRegion becomes the circle clipped to its bounding square, so taps in the
            // square's corners count as outside.
            clipRegion.setPath(it, Region(x - radius, y - radius, x + radius, y + radius))
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Painting the shapes first marks the pixels that the final SRC_OUT pass must leave
        // transparent.
        roundRectHighlight?.apply {
            canvas.drawRoundRect(
                rect,
                cornerRadius,
                cornerRadius,
                paint
            )
        }
        circleHighlight?.apply {
            canvas.drawCircle(
                center.x.toFloat(),
                center.y.toFloat(),
                radius.toFloat(), paint
            )
        }
        // The highlighted shapes stay clear, everything else gets the overlay color
        canvas.drawColor(overlayColor, PorterDuff.Mode.SRC_OUT)
    }

    /**
     * Only ACTION_DOWN is examined; move and up events reach neither receiver, and super's result
     * is returned unchanged.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                guideListener?.run {
                    // Coordinates are truncated before the region test, so x=99.9 is tested as 99.
                    if (clipRegion.contains(event.x.toInt(), event.y.toInt())) {
                        onTargetClick()
                    } else {
                        onOutsideClick()
                    }
                }
                guideCallback?.run {
                    if (clipRegion.contains(event.x.toInt(), event.y.toInt())) {
                        onFinish()
                    } else {
                        onSkip()
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Treats the top of the window's visible display frame as the status bar height.
     */
    private fun getStatusBarHeight(view: View): Int {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        return rect.top
    }

    private fun dpToPx(dp: Float): Int {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 6dp at density 1.5
        // gives (9+0.5).toInt() = 9.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
