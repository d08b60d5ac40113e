/*
 * A FrameLayout that gives its touch handling to a ViewDragHelper built with DragCallback, and
 * caches child views by id. The helper decides when to intercept, receives every touch event, and
 * drives settle animations from computeScroll.
 */
package norravio.android.v2.ui.newpreference

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.customview.widget.ViewDragHelper

import java.util.LinkedHashMap

/**
 * 拖拽布局
 */
class DragFrameLayout : FrameLayout {
    var childViews: MutableMap<Int, View> = LinkedHashMap()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Both constructors run through here, so dragHelper is set before any touch or draw
        // callback can use it.
        dragHelper = ViewDragHelper.create(this, DragCallback(this))
    }

    internal lateinit var dragHelper: ViewDragHelper

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev!!)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Returning true claims the gesture, so the MOVE and UP events after a DOWN keep coming to
        // this layout and its helper.
        return true
    }

    override fun computeScroll() {
        // While a settle animation runs, invalidate triggers another draw, which calls
        // computeScroll again until continueSettling returns false.
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }

    fun getCachedView(pos: Int): View? {
        // Only views that are found get cached, so a missing id is looked up again on each call;
        // cached entries remain until clearCache.
        return childViews[pos] ?: findViewById<View>(pos)?.also { childViews[pos] = it }
    }

    fun clearCache() {
        childViews.clear()
    }

    companion object {
        fun getDragHelper(layout: DragFrameLayout): ViewDragHelper {
            return layout.dragHelper
        }
    }
}
