/*
 * Checks an invite email on each edit. Null or empty text hides the icon and disables the submit
 * button. Otherwise the icon shows a green check and the button is enabled when
 * StringUtils.isValidEmail passes, and a red mark with a disabled button when it fails.
 */
package norravio.android.v2.ui.teaminit

import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import norravio.android.R
import norravio.android.common.SimpleTextWatcher
import norravio.android.utils.StringUtils

class InviteEmailWatcher internal constructor(private val icon: ImageView, private val submitButton: Button) : SimpleTextWatcher() {

    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        var text = s?.toString()
        if (!text.isNullOrEmpty()) {
            icon.visibility = View.VISIBLE
            if (StringUtils.isValidEmail(text)) {
                submitButton.isEnabled = true
                icon.setImageResource(R.drawable.ic_check_line_green_16dp)
            } else {
                submitButton.isEnabled = false
                icon.setImageResource(R.drawable.ic_wrong_line_red_16dp)
            }
        } else {
            // INVISIBLE hides the icon but keeps its layout space, so the field does not shift
            // when typing starts.
            icon.visibility = View.INVISIBLE
            submitButton.isEnabled = false
        }
    }
}
