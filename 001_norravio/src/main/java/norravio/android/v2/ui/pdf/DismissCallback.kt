/*
 * Declares a single no-argument callback method named for dismissal.
 */
package norravio.android.v2.ui.pdf

interface DismissCallback {
    fun onDismiss()
}
