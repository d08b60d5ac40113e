/*
 * Pages a ViewPager forward on a fixed period: a Timer runs ScrollTask, which posts this runnable
 * to a handler bound to the constructing thread, where the page changes.
 */
package norravio.android.v2.ui.login

import android.os.Handler
import androidx.viewpager.widget.ViewPager
import java.util.Timer

class ViewPagerAutoScroller(private val pager: ViewPager) : Runnable {
    private var timer: Timer
    private var position: Int
    internal val handler: Handler = Handler()

    init {
        this.timer = Timer()
        this.position = 0
    }

    fun startAutoScroll(delayTime: Long) {
        // A cancelled Timer cannot schedule again, so a new one replaces it; the first tick fires
        // at once.
        timer.cancel()
        timer = Timer()
        timer.schedule(ScrollTask(this), 0, delayTime)
    }

    fun stopAutoScroll() {
        timer.cancel()
    }

    override fun run() {
        // Wrap around to the first page after the last one
        if (position == pager.adapter!!.count) {
            position = 0
        }
        // With three pages it shows 0, 1, 2, then wraps to 0.
        pager.setCurrentItem(position++, true)
    }
}
