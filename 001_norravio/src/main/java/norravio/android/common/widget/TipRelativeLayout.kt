/*
 * Dims this layout's whole area with half-transparent black and leaves rounded-rect holes over
 * registered views so they show through. Views are registered with addItem, either directly or by
 * id looked up from the root view. Their on-screen rects are measured after the first layout, and
 * again on each later add. onDraw then fills an alpha layer with black and erases the item shapes
 * through a DST_OUT layer.
 */
package norravio.android.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import norravio.android.common.utils.DrawUtils

@Suppress("unused")
class TipRelativeLayout : RelativeLayout {
    constructor(context: Context?) : super(context) {
        // ViewGroups skip onDraw by default, so without this the overlay would never be drawn.
        setWillNotDraw(false)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setWillNotDraw(false)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr) {
        setWillNotDraw(false)
    }

    /**
     * Limits measuring to the first layout; later layouts keep the rects already stored.
     */
    private var onLayout: Boolean = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (!onLayout) {
            measureItems()
            onLayout = true
        }
    }

    private val contentViewRect = Rect()

    // Maps each item's on-screen rect into the coordinate space below the content view's top.
    private fun measureItems() {
        rootView.findViewById<View>(android.R.id.content)
            .getGlobalVisibleRect(contentViewRect)
        itemList.forEach {
            it.view.getGlobalVisibleRect(it.rect)
            // Example: a global top of 300 with the content view top at 75 gives a stored top of
            // 225.
            it.rect.offset(0, -contentViewRect.top)
            it.toRectF()
        }
    }

    fun addItem(view: View, round: Float = 0.0F) {
        itemList.add(Item(view, round))
        // Before the first layout the new item is only queued, and onLayout measures it later.
        if (onLayout) {
            measureItems()
            postInvalidate()
        }
    }

    fun addItem(resIds: IntArray, round: Float = 0.0F) {
        resIds.forEach { id ->
            rootView.findViewById<View>(id)?.let {
                addItem(it, round)
            }
        }
    }

    private val itemList by lazy { arrayListOf<Item>() }

    private data class Item(val view: View, var round: Float) {
        val rect = Rect()
        val rectf = RectF()

        fun toRectF() {
            rectf.set(rect)
        }
    }

    private var paint: Paint = DrawUtils.getStrokePaint(Paint.Style.FILL, 10.0F)
    private val paintLayer1 = DrawUtils.btPaint
    private val paintLayer2 = DrawUtils.btPaint
        .apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        }

    // Draws a half-transparent black overlay and cuts the registered items out of it.
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        var index = canvas.saveLayerAlpha(0F, 0F, width.toFloat(), height.toFloat(), 127,
            Canvas.ALL_SAVE_FLAG)
        canvas.drawColor(Color.BLACK)
        // On restore this layer is composited with DST_OUT, so every round rect drawn into it
        // erases the black underneath.
        canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), paintLayer2, Canvas.ALL_SAVE_FLAG)
        itemList.forEach { m ->
            canvas.drawRoundRect(m.rectf, m.round, m.round, paint)
        }
        // Pops both layers: the cut-outs are applied first, then the black layer is blended at
        // alpha 127.
        canvas.restoreToCount(index)
    }
}
