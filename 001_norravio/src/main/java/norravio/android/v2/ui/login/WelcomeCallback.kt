package norravio.android.v2.ui.login

import norravio.android.NorravioAppContext
import norravio.android.utils.startup.StartupManager

class WelcomeCallback(private val activity: WelcomeActivity) : (Boolean) -> Unit {

    override operator fun invoke(login: Boolean) {
        if (login) {
            NorravioAppContext.initialize(activity)
            StartupManager.getInstance().attach(activity)
            StartupManager.getInstance().start()
        }
    }

}
