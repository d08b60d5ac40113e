/*
 * Callback the reflow guide invokes when a scroll starts, before closing.
 */
package norravio.android.v2.ui.pdf

fun interface GuideSkipListener {
    fun onSkip()
}
