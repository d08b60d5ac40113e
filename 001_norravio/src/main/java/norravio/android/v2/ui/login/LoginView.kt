/*
 * Declares the login screen actions that the fragment's click listeners and text watchers forward
 * to.
 */
package norravio.android.v2.ui.login

interface LoginView {
    fun login(email: String?, password: String?)

    fun onUsernameChanged(s: CharSequence?)
    fun onPasswordChanged(s: CharSequence?)
    fun onForgotPasswordClicked()
    fun onRegisterClicked()

    fun onOtherLoginClicked()

    fun onNavigateBack()
}
