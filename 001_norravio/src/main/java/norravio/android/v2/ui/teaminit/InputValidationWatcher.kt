/*
 * Keeps a status icon and a submit button in step with a name field after every edit. Null or
 * empty text hides the icon and disables the button. Otherwise the icon shows, and
 * StringHelper.isValidName decides between two results: an enabled button with a green check, or a
 * disabled button with a red cross.
 */
package norravio.android.v2.ui.teaminit

import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import norravio.android.R
import norravio.android.common.SimpleTextWatcher
import norravio.android.utils.StringHelper

internal class InputValidationWatcher(private val statusIcon: ImageView, private val submitButton: Button) :
        SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        super.afterTextChanged(s)
        val value = s?.toString()
        if (value.isNullOrEmpty()) {
            statusIcon.visibility = View.INVISIBLE
            submitButton.isEnabled = false
        } else {
            statusIcon.visibility = View.VISIBLE
            if (StringHelper.isValidName(value)) {
                submitButton.isEnabled = true
                statusIcon.setImageResource(R.drawable.ic_check_line_green_16dp)
            } else {
                submitButton.isEnabled = false
                statusIcon.setImageResource(R.drawable.ic_wrong_line_red_16dp)
            }
        }
    }
}
