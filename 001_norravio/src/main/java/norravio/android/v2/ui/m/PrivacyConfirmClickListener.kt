/*
 * Records the privacy prompt as accepted through GuideSettings, closes the dialog, then reports
 * true to its callback if set.
 */
package norravio.android.v2.ui.m

import android.view.View
import norravio.android.settings.GuideSettings

internal class PrivacyConfirmClickListener(private val dialog: PrivacyDialogFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        GuideSettings.hideSplashPrivacy()
        dialog.dismiss()
        val callback: ((Boolean) -> Unit)? = dialog.callback
        callback?.invoke(java.lang.Boolean.TRUE)
    }
}
