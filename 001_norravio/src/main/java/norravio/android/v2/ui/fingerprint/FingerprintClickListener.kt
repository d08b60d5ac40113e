/*
 * Passes each click on to the dialog's click listener when one is set.
 */
package norravio.android.v2.ui.fingerprint

import android.view.View

internal class FingerprintClickListener(private val dialog: FingerprintDialog)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.clickListener?.onClick(v)
    }
}
