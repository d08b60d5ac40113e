package norravio.android.v2.ui.login

/**
 * Listener of user operations.
 */
interface LoginListener {
    /**
     * Run when sign in button is clicked.
     */
    fun onSignIn(email: String, password: String)

    /**
     * Run when enterprise user sign in button is clicked.
     */
    fun onEnterpriseSignIn()

    /**
     * Run when forgot password button is clicked.
     */
    fun onForgotPassword()

    /**
     * Run when register button is clicked.
     */
    fun onRegister()

    fun onAccountTextChanged(account: CharSequence)

    fun onEmailTextChanged(email: CharSequence)

    /**
     * Run when account report text is clicked.
     */
    fun onAccountReport()

    fun onPasswordTextChanged(password: CharSequence)
}
