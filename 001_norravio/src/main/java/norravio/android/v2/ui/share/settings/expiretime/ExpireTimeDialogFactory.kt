/*
 * Builds an ExpireTimeDialog whose arguments Bundle carries the starting hour and minute under the
 * "extra.HOUR" and "extra.MINUTE" keys.
 */
package norravio.android.v2.ui.share.settings.expiretime

import android.os.Bundle

object ExpireTimeDialogFactory {
    fun newInstance(hour: Int, minute: Int): ExpireTimeDialog {
        val bundle = Bundle()
        bundle.putInt("extra.HOUR", hour)
        bundle.putInt("extra.MINUTE", minute)
        val instance = ExpireTimeDialog()
        // Values travel as fragment arguments rather than constructor parameters, so the system
        // can restore them when it recreates the dialog.
        instance.arguments = bundle
        return instance
    }
}
