/*
 * Holds one process-wide Application so code outside Android components can reach a Context; init
 * must run before any read of applicationContext, and only the first init call takes effect.
 */
package norravio.android.common.utils

import android.app.Application
import android.content.Context
import kotlin.jvm.JvmStatic

object Configure {

    private var context: Application? = null

    @JvmStatic
    val applicationContext: Context
        get() {
            check(context != null) { "Please use SDKConfig.init(context)" }
            return context!!
        }


    @JvmStatic
    fun init(context: Application) {
        if (Configure.context != null) {
            return
        }
        this.context = context
    }
}
