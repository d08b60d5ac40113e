/*
 * A callback for a dismissed guide; the guide dialog stores one through setListener.
 */
package norravio.android.v2.ui.albumbackup

interface GuideDismissListener {
    /**
     * On dismissed.
     */
    fun onDismissed()
}
