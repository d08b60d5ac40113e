/*
 * Callback the reflow guide invokes from onScrolled, just before closing.
 */
package norravio.android.v2.ui.pdf

fun interface GuideDismissListener {
    fun onDismiss()
}
