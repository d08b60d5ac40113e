package norravio.android.v2.ui.share.settings.expiretime

import android.os.Bundle

object TimePickerFactory {
    fun create(
        hour: Int,
        minute: Int,
    ): TimePickerFragment {
        val extras = Bundle()
        extras.putInt("extra.HOUR", hour)
        extras.putInt("extra.MINUTE", minute)
        val timePicker = TimePickerFragment()
        timePicker.setArguments(extras)
        return timePicker
    }
}
