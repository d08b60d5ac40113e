/*
 * Single callback that reports a cancelled share.
 */
package norravio.android.v2.ui.share

interface ShareCancelListener {
    fun onShareCancelled()
}
