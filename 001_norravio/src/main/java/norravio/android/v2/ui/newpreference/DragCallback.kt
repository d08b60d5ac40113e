/*
 * Drives ViewDragHelper for DragFrameLayout. Any child can be captured and moved without limits
 * while dragging, and on release it is settled back within the layout.
 */
package norravio.android.v2.ui.newpreference

import android.view.View
import androidx.customview.widget.ViewDragHelper

class DragCallback(private val layout: DragFrameLayout): ViewDragHelper.Callback() {
  override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
    super.onViewReleased(releasedChild, xvel, yvel)
    // Settle the released child back inside the layout's bounds
    val valueX = if (releasedChild.left !in (1..layout.width)) {
      0
    } else {
      releasedChild.left
    }
    // A right overflow overrides valueX: in a 1080 wide layout, a 300 wide child at left 900 has
    // right 1200, so it ends at 780.
    val x = if (releasedChild.right > layout.width) {
      layout.width - releasedChild.width
    } else {
      valueX
    }
    val valueY = if (releasedChild.top !in (1..layout.height)) {
      0
    } else {
      releasedChild.top
    }
    val y = if (releasedChild.bottom > layout.height) {
      layout.height - releasedChild.height
    } else {
      valueY
    }
    // settleCapturedViewAt only starts the settle, and invalidate requests the redraw in which it
    // can advance.
    layout.dragHelper.settleCapturedViewAt(x, y)
    layout.invalidate()
  }

  override fun getViewVerticalDragRange(child: View): Int {
    return layout.measuredHeight - child.measuredHeight
  }

  override fun getViewHorizontalDragRange(child: View): Int {
    return layout.measuredWidth - child.measuredWidth
  }

  /**
   * Both clamps return the proposed position unchanged, so bounds are enforced only when the child
   * is released.
   */
  override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
    return left
  }

  override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
    return top
  }

  /**
   * Every child can be captured, whichever pointer touches it.
   */
  override fun tryCaptureView(child: View, pointerId: Int): Boolean {
    return true
  }
}
