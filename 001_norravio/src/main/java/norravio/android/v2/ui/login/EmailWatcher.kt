/*
 * Relays every email field edit to the fragment's listener; the !! throws once the fragment is
 * detached.
 */
package norravio.android.v2.ui.login

import android.text.Editable
import norravio.android.common.SimpleTextWatcher

class EmailWatcher(private val fragment: LoginFragment) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable) {
        super.afterTextChanged(s)
        fragment.listener!!.onEmailTextChanged(s)
    }
}
