/*
 * A (Boolean) -> Unit callback that, only on successful login, initialises app services and
 * reports attach then start to NoOpActivityCallbacks; failure does nothing.
 */
package norravio.android.v2.ui.login

import norravio.android.NorravioAppContext
import norravio.android.utils.callback.NoOpActivityCallbacks

internal class LoginResultCallback(private val activity: WelcomeActivity) : (Boolean) -> Unit {
    override fun invoke(loginSuccess: Boolean) {
        onLoginResult(loginSuccess)
    }

    fun onLoginResult(loginSuccess: Boolean) {
        if (loginSuccess) {
            NorravioAppContext.initServices(activity)
            NoOpActivityCallbacks.getInstance().onActivityAttached(activity)
            NoOpActivityCallbacks.getInstance().onStart()
        }
    }
}
