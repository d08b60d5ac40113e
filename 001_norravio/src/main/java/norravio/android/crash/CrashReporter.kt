/*
 * Initializes the crash reporting SDK with a user strategy that fixes the channel, version and
 * package name; the application context is used so no activity or service context is held.
 */
package norravio.android.crash

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import norravio.android.v2.ui.webapp.WebAppConfig

object CrashReporter {

    @JvmStatic
    fun initCrashReport(context: Context){
        var context = context.applicationContext
        var strategy = CrashReport.UserStrategy(context)
        strategy.run {
            this.setAppChannel("DomesticAppStore")
            this.setAppVersion("")
            this.setAppPackageName("norravio.android")
        }
        CrashReport.initCrashReport(context, WebAppConfig.decodeString(""), false, strategy)
    }

}
