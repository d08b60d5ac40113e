/*
 * Acts on a yes/no result: true initializes app services and then routes the launch, while false
 * does nothing.
 */
package norravio.android.v2.ui.login

import norravio.android.NorravioAppContext
import norravio.android.utils.StartupRouter

class WelcomeCallback(private val activity: WelcomeActivity) : (Boolean) -> Unit {

    override operator fun invoke(login: Boolean) {
        if (login) {
            NorravioAppContext.initServices(activity)
            StartupRouter.routeOnLaunch(activity)
        }
    }

}
