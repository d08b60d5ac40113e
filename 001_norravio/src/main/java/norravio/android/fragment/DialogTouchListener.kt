/*
 * Turns touch coordinates on a HighlightGuideDialog into callbacks that dismiss it. onScrolled
 * first hit-tests the visible rows of an anchor ListView and otherwise falls back to
 * targetListener, while onScrollStart goes to presenter.
 */
package norravio.android.fragment

import android.widget.ListView
import norravio.android.widget.OnScrollListener

/** Touch listener for dialog interactions */
class DialogTouchListener internal constructor(private val dialog: HighlightGuideDialog) : OnScrollListener {
    override fun onScrolled(x: Int, y: Int) {
        // Handle list item position callback
        if (dialog.anchorView is ListView) {
            val listView = dialog.anchorView as ListView
            val firstPosition = listView.firstVisiblePosition
            val lastPosition = listView.lastVisiblePosition

            for (position in firstPosition..lastPosition) {
                // ListView children are indexed relative to the first visible position
                val view = listView.getChildAt(position - firstPosition)
                if (view != null) {
                    val viewPos = IntArray(2)
                    view.getLocationOnScreen(viewPos)
                    viewPos[1] -= dialog.getStatusBarHeight(view)

                    // Bounds are inclusive, and y is compared after subtracting the status bar: a
                    // row at screen y 300, with a status bar of 60 and height 100, matches y 240
                    // to 340, so on a shared edge the earlier row wins.
                    if (viewPos[0] <= x &&
                        x <= viewPos[0] + view.width &&
                        viewPos[1] <= y &&
                        y <= viewPos[1] + view.height
                    ) {
                        dialog.positionCallback?.onItemClick(view, position)
                        dialog.dismiss()
                        return
                    }
                }
            }
        }

        // Handle target listener callback
        if (dialog.targetListener != null) {
            // Reached when no row was hit or the anchor is not a ListView; without a
            // targetListener the dialog stays open.
            dialog.targetListener!!.onStepComplete()
            dialog.dismiss()
        }
    }

    override fun onScrollStart() {
        if (dialog.presenter != null) {
            dialog.presenter!!.onComplete()
            dialog.dismiss()
        }
    }
}
