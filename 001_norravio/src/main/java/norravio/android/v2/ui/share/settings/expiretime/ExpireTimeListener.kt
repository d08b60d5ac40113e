/*
 * Callback contract delivering a chosen expiry hour and minute.
 */
package norravio.android.v2.ui.share.settings.expiretime

interface ExpireTimeListener {
    fun onTimeSet(
        hourOfDay: Int,
        minute: Int,
    )
}
