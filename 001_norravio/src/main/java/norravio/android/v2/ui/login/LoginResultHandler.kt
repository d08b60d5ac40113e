/*
 * Acts as a Boolean callback for login results: a true result starts app services, and false does
 * nothing.
 */
package norravio.android.v2.ui.login

import norravio.android.NorravioAppContext

class LoginResultHandler internal constructor() : (Boolean) -> Unit {
    override fun invoke(ret: Boolean) {
        onLoginResult(ret)
    }

    fun onLoginResult(ret: Boolean) {
        if (ret) {
            NorravioAppContext.initServices(null)
        }
    }
}
