/*
 * Callback for the two outcomes a guide reports: being skipped or finishing.
 */
package norravio.android.v2.ui.campaign

interface GuideCallback {
    fun onSkip()
    fun onFinish()
}
