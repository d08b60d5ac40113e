/*
 * Each Timer tick posts the scroller to run on its Handler.
 */
package norravio.android.v2.ui.login

import java.util.TimerTask

internal class AutoScrollTimerTask(private val autoScroller: BannerAutoScroller) : TimerTask() {
    override fun run() {
        autoScroller.handler.post(autoScroller)
    }
}
