/*
 * Callback pair that NewbieGuideLayout calls for taps inside or outside its highlight.
 */
package norravio.android.v2.ui.campaign

interface GuideListener {
    fun onTargetClick()
    fun onOutsideClick()
}
