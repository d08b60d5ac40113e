/*
 * Dialog button listener that reads the chosen time from a TimePicker and reports it to the
 * ExpireTimeDialog's listener, if one is set.
 */
package norravio.android.v2.ui.share.settings.expiretime

import android.content.DialogInterface
import android.os.Build
import android.widget.TimePicker

class TimeSetClickListener(private val dialog: ExpireTimeDialog,
                           private val timePicker: TimePicker) : DialogInterface.OnClickListener {

    /**
     * The dialog parameter shadows the field, so the ExpireTimeDialog is reached through
     * this.dialog.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val callback = this.dialog.listener
        // With no listener attached, the click does nothing and the picked time is dropped.
        if (callback != null) {
            // TimePicker.getHour()/getMinute() exist from API 23 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                callback.onTimeSet(this.timePicker.hour, this.timePicker.minute)
            } else {
                // currentHour and currentMinute return boxed Integers, which Kotlin unboxes here
                // to match the Int parameters.
                callback.onTimeSet(this.timePicker.currentHour, this.timePicker.currentMinute)
            }
        }
    }
}
