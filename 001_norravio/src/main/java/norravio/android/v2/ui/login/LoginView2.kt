package norravio.android.v2.ui.login

/**
 * Define all the actions available in Login page.
 */
interface LoginView2 {
    fun onUsernameChanged(u: CharSequence?)
    fun onPasswordChanged(p: CharSequence?)
    fun showValidationError(view: String?, error: String?)
    fun onConfirmChanged(c: CharSequence?)
    fun onLoginClicked()
    fun onRegisterClicked()
    fun onForgotClicked()
    fun onCancelClicked()
}
