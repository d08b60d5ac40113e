/*
 * Forwards the field's text to the fragment's listener whenever an edit leaves exactly four
 * characters; the other two TextWatcher callbacks do nothing.
 */
package norravio.android.fragment

import android.text.Editable
import android.text.TextWatcher

class PassCodeTextWatcher internal constructor(private val passCodeFragment: PassCodeFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Empty implementation
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Empty implementation
    }

    override fun afterTextChanged(s: Editable) {
        // Clearing the field, as resetInput does, stops here.
        if (s.toString().length == 0) {
            return
        }

        if (PassCodeFragment.isPassCodeComplete(passCodeFragment)) {
            // Throws if the fragment was never attached, since the listener is then null.
            PassCodeFragment.getListener(passCodeFragment)!!
                .onPassCodeChanged(PassCodeFragment.getPassCodeText(passCodeFragment))
        }
    }
}
