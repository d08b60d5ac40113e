/*
 * Forwards every DatePicker date change to the owning activity's setDate, passing the picker's
 * zero-based month unchanged.
 */
package norravio.android.v2.ui.share.settings.expiretime

import android.widget.DatePicker

class DateChangedListener(private val activity: ExpireTimeActivity) : DatePicker.OnDateChangedListener {
    override fun onDateChanged(view: DatePicker, year: Int, month: Int, day: Int) {
        this.activity.setDate(year, month, day)
    }
}
