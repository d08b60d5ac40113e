/*
 * Receives the hour and minute that ExpireTimeDialog's picker confirms.
 */
package norravio.android.v2.ui.share.settings.expiretime

interface TimeSetListener {
    fun onTimeSet(hour: Int, minute: Int)
}
