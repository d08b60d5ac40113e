/*
 * Callback interface with a single no-argument method, onStepComplete.
 */
package norravio.android.fragment

interface GuideStepCallback {

    fun onStepComplete()
}
