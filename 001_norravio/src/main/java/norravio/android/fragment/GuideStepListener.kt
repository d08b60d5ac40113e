/*
 * Listener interface with a single method, onStep, that receives an Int step number.
 */
package norravio.android.fragment

interface GuideStepListener {
    fun onStep(step: Int)
}
