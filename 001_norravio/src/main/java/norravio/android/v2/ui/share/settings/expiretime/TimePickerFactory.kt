/*
 * Builds an ExpireTimeDialog whose arguments Bundle carries a starting hour and minute under fixed
 * "extra." keys, ready to be shown.
 */
package norravio.android.v2.ui.share.settings.expiretime

import android.os.Bundle

object TimePickerFactory {
    fun create(
        hour: Int,
        minute: Int,
    ): ExpireTimeDialog {
        val extras = Bundle()
        extras.putInt("extra.HOUR", hour)
        extras.putInt("extra.MINUTE", minute)
        val timePicker = ExpireTimeDialog()
        timePicker.setArguments(extras)
        return timePicker
    }
}
