/*
 * Schedules, cancels and reads back the periodic widget refresh that WorkspaceWidgetWorker runs.
 * Scheduling enqueues unique periodic work under one name, and cancelling uses that same name once
 * no instance of any listed widget class remains.
 */
package norravio.android.work

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import norravio.android.utils.LogUtils
import norravio.android.v2.data.CreateFileResponse
import norravio.android.v2.data.WorkspaceTicketInfo

/**
 * 用于启动Widget工作的调度器
 *
 */
object WidgetWorkScheduler {

    /**
     * 自动更新间隔
     */
    private const val REPEAT_INTERVAL = 15L
    private const val UNIQUE_WORK_NAME = "UNIQUE_WORK_NAME.workspacewidget"

    /**
     * @param replace 为 true 的话会将原有的定时工作取消并重新调度工作
     */
    fun schedulePeriodicUpdate(context: Context, replace: Boolean = false) {
        val workManager = WorkManager.getInstance(context)
        // The 15-minute interval equals WorkManager's minimum periodic interval. KEEP leaves
        // already scheduled work untouched, while REPLACE cancels it and enqueues this request.
        val request = PeriodicWorkRequest
            .Builder(WorkspaceWidgetWorker::class.java, REPEAT_INTERVAL, TimeUnit.MINUTES)
            .build()
        workManager
            .enqueueUniquePeriodicWork(
                UNIQUE_WORK_NAME,
                if (replace) ExistingPeriodicWorkPolicy.REPLACE else ExistingPeriodicWorkPolicy.KEEP,
                request
            )
    }

    fun cancelIfNoWidgets(context: Context) {
        // Sums the instances across all widget classes and cancels only when the total is 0, so
        // one remaining widget of any kind keeps the updates running.
        var widgetCount = 0
        val appWidgetManager = AppWidgetManager.getInstance(context)
        WorkspaceWidgetWorker.widgetClasses().forEach { clazz ->
            widgetCount += appWidgetManager.getAppWidgetIds(ComponentName(context, clazz))
                .size
        }
        if (widgetCount == 0) {
            WorkManager.getInstance(context).cancelUniqueWork(UNIQUE_WORK_NAME)
        }
        LogUtils.logNoop("WorkspaceWidgetWorker", "${CreateFileResponse.A("")}$widgetCount")
    }

    fun getTicketInfo(): WorkspaceTicketInfo {
        return WorkspaceWidgetWorker.currentTicketInfo()
    }
}
