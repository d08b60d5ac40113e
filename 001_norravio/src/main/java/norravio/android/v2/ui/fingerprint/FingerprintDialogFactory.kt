/*
 * Builds a new FingerprintDialog whose arguments bundle holds the integer 5 under the key "limit".
 */
package norravio.android.v2.ui.fingerprint

import android.os.Bundle

class FingerprintDialogFactory {

    fun createDialog(): FingerprintDialog {
        val dialog = FingerprintDialog()
        val bundle = Bundle()
        bundle.putInt("limit", 5)
        dialog.arguments = bundle
        return dialog
    }
}
