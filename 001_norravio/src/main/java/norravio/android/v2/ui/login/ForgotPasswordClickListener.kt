/*
 * Forwards taps on the forgot-password control to the fragment's login view, which must be
 * non-null.
 */
package norravio.android.v2.ui.login

import android.view.View

internal class ForgotPasswordClickListener(private val fragment: LoginFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fragment.loginView!!.onForgotPasswordClicked()
    }
}
