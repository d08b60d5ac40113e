/*
 * Runs as a CoroutineWorker. doWork collects the repository's ticket-info flow into a
 * WidgetUpdateCollector, passing it the AppWidgetManager and this worker. It reports success once
 * the flow completes. The companion keeps the latest ticket summary in a volatile field that
 * starts as Unavailable, is written by updateTicketInfo and is read by currentTicketInfo, so a
 * write on one thread is seen by readers on others. widgetClasses names the five workspace widget
 * providers.
 */
package norravio.android.work

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import norravio.android.v2.data.WorkspaceRepository
import norravio.android.v2.data.WorkspaceTicketInfo
import norravio.android.widget.WorkspaceCreateTaskWidget
import norravio.android.widget.WorkspaceMenuWidget
import norravio.android.widget.WorkspaceOverviewWidget
import norravio.android.widget.WorkspaceTodoLargeWidget
import norravio.android.widget.WorkspaceTodoSmallWidget

/**
 * The periodic work that WidgetWorkScheduler enqueues: fetches the workspace ticket summary
 * (cached, then from the server) and redraws every workspace widget with it.
 */
class WorkspaceWidgetWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // collect suspends until the flow ends, so the work stays running for as long as the flow
        // keeps emitting.
        WorkspaceRepository().getTicketInfoFlow()
            .collect(WidgetUpdateCollector(AppWidgetManager.getInstance(applicationContext), this))
        return Result.success()
    }

    companion object {
        @Volatile
        private var ticketInfo: WorkspaceTicketInfo = WorkspaceTicketInfo.Unavailable()

        @JvmStatic
        fun updateTicketInfo(info: WorkspaceTicketInfo) {
            ticketInfo = info
        }

        @JvmStatic
        fun currentTicketInfo(): WorkspaceTicketInfo = ticketInfo

        /**
         * A new list is built on each call.
         */
        @JvmStatic
        fun widgetClasses(): List<Class<out AppWidgetProvider>> = listOf(
            WorkspaceCreateTaskWidget::class.java,
            WorkspaceMenuWidget::class.java,
            WorkspaceOverviewWidget::class.java,
            WorkspaceTodoLargeWidget::class.java,
            WorkspaceTodoSmallWidget::class.java
        )
    }
}
