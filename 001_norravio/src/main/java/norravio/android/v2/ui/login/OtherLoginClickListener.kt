/*
 * Forwards taps on the alternative-login control to the fragment's login view, which must be
 * non-null.
 */
package norravio.android.v2.ui.login

import android.view.View

internal class OtherLoginClickListener(private val fragment: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.loginView!!.onOtherLoginClicked()
    }
}
