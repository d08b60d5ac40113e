package norravio.android.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import kotlin.jvm.JvmStatic

/**
 * 用来启动 Service，启动失败时只打印异常。
 */
object ServiceStarter {
    /**
     * 启动 Service 的方法，等价于 android 里的 context.startService(intent)
     * @param context Context
     * @param intent 要启动的 Service
     */
    @JvmStatic
    fun startService(context: Context, intent: Intent) {
        try {
            context.startService(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 启动 Service 的方法，等价于 android 里的 ContextCompat.startForegroundService(context, intent)
     * @param context Context
     * @param intent 要启动的 Service
     */
    @JvmStatic
    fun startForegroundService(context: Context, intent: Intent) {
        try {
            ContextCompat.startForegroundService(context, intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
