/*
 * Reads the email and password fields from the fragment's view on each tap and starts a login only
 * when the presenter accepts both values.
 */
package norravio.android.v2.ui.login

import android.view.View
import android.widget.EditText
import norravio.android.R

internal class LoginClickListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val email: String = (fragment.requireView().findViewById<View>(R.id.emailEt) as EditText).text
            .toString()

        val password: String =
            (fragment.requireView().findViewById<View>(R.id.passwordEt) as EditText).text.toString()
        // Invalid input is ignored without feedback here; loginView must be set or the call
        // throws.
        if (fragment.presenter.isValidUsername(email) && fragment.presenter.isValidPassword(password)) {
            fragment.loginView!!.login(email, password)
        }
    }
}
