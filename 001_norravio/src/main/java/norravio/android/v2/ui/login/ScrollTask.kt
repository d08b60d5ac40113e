/*
 * Runs on the timer thread and posts the scroller onto its handler's thread.
 */
package norravio.android.v2.ui.login

import java.util.TimerTask

class ScrollTask internal constructor(private val scroller: ViewPagerAutoScroller) : TimerTask() {
    override fun run() {
        scroller.handler.post(scroller)
    }
}
