/*
 * Callback interface with a single no-argument method, onDismiss.
 */
package norravio.android.fragment

interface GuideDismissCallback {

    fun onDismiss()
}
