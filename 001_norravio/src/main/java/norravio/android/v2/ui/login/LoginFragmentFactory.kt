/*
 * Builds a LoginFragment with an empty argument Bundle already attached, ready to be shown.
 */
package norravio.android.v2.ui.login

import android.os.Bundle

object LoginFragmentFactory {
    fun createFragment(): LoginFragment {
        val arguments = Bundle()
        val fragment: LoginFragment = LoginFragment()
        fragment.setArguments(arguments)
        return fragment
    }
}
