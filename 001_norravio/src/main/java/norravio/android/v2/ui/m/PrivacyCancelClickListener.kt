/*
 * Closes the privacy dialog, then reports false to its callback if one is set.
 */
package norravio.android.v2.ui.m

import android.view.View

internal class PrivacyCancelClickListener(private val dialog: PrivacyDialogFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        val callback: ((Boolean) -> Unit)? = dialog.callback
        callback?.invoke(java.lang.Boolean.FALSE)
    }
}
