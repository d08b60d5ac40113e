/*
 * Reports every edit of the password field to the fragment's login view after the base watcher
 * runs; loginView must be non-null.
 */
package norravio.android.v2.ui.login

import android.text.Editable
import norravio.android.common.SimpleTextWatcher

class PasswordTextWatcher internal constructor(private val fragment: LoginFragment) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        super.afterTextChanged(s)
        fragment.loginView!!.onPasswordChanged(s)
    }
}
