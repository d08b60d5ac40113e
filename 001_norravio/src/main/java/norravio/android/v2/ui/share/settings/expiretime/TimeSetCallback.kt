/*
 * Receives the hour and minute read from the time dialog's TimePicker.
 */
package norravio.android.v2.ui.share.settings.expiretime

interface TimeSetCallback {
    fun onTimeSet(hour: Int, minute: Int)
}
