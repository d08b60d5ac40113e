package norravio.android.v2.ui.share.settings.expiretime

import android.os.Bundle

object ExpireTimeDialogFactory {
    fun newInstance(hour: Int, minute: Int): TimePickerFragment {
        val bundle = Bundle()
        bundle.putInt("extra.HOUR", hour)
        bundle.putInt("extra.MINUTE", minute)
        val instance = TimePickerFragment()
        instance.arguments = bundle
        return instance
    }
}
