/*
 * Callback interface with a single no-argument method, onComplete.
 */
package norravio.android.fragment

interface GuideCompleteCallback {

    fun onComplete()
}
