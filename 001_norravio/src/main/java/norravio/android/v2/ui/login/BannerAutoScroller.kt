/*
 * Pages a ViewPager on an interval: a Timer thread fires AutoScrollTimerTask, which posts run to
 * handler.
 */
package norravio.android.v2.ui.login

import android.os.Handler
import androidx.viewpager.widget.ViewPager
import java.util.Timer

internal class BannerAutoScroller(
    private val bannerViewPager: ViewPager
) : Runnable {
    private var timer: Timer = Timer()

    val handler: Handler = Handler()

    /**
     * @param interval 自动播放的时间间隔
     */
    fun startAutoScroll(interval: Long) {
        // A cancelled Timer can't schedule again, so a new one replaces it.
        timer.cancel()
        timer = Timer()
        timer.schedule(AutoScrollTimerTask(this), 0, interval)
    }

    private var currentPage = 0
    override fun run() {
        // With 3 pages the sequence is 0, 1, 2, then it wraps to 0.
        if (currentPage == bannerViewPager.adapter!!.count) {
            currentPage = 0
        }
        bannerViewPager.setCurrentItem(currentPage++, true)
    }

    fun stopAutoScroll() {
        timer.cancel()
    }
}
