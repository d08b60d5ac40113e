/*
 * Each timer tick posts the owner to run on its handler's thread.
 */
package norravio.android.v2.ui.login

import java.util.TimerTask

class AutoScrollTask(private val owner: ViewPagerAutoScroller) : TimerTask() {
    override fun run() {
        owner.handler.post(owner)
    }
}
