package norravio.android.v2.ui.sandbox

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import norravio.android.utils.StringUtils

/** Lets the "add" button be pressed only while the typed text is an email address. */
class EmailTextWatcher(private val addView: TextView?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        addView?.isEnabled = StringUtils.isValidEmail(s?.toString()?.trim() ?: "")
    }
}
