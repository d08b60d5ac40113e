/*
 * Takes each value from a Flow and stores it as the current WorkspaceTicketInfo. It then redraws
 * every placed instance of each widget class the worker lists. For each class it asks
 * AppWidgetManager for the ids bound to that provider, and it passes each id to the matching
 * widget's updateAppWidget. The worker is used only for its applicationContext.
 */
package norravio.android.work

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import kotlinx.coroutines.flow.FlowCollector
import norravio.android.v2.data.WorkspaceTicketInfo
import norravio.android.v2.ui.sandbox.aa
import norravio.android.widget.WorkspaceCreateTaskWidget
import norravio.android.widget.WorkspaceMenuWidget
import norravio.android.widget.WorkspaceOverviewWidget
import norravio.android.widget.WorkspaceTodoLargeWidget
import norravio.android.widget.WorkspaceTodoSmallWidget

internal class WidgetUpdateCollector<T>(
    private val appWidgetManager: AppWidgetManager, private val worker: WorkspaceWidgetWorker
) : FlowCollector<T> {
    /**
     * The cast is unchecked against T, so a value that is not a WorkspaceTicketInfo throws
     * ClassCastException here.
     */
    override suspend fun emit(value: T) {
        updateWidgets(value as WorkspaceTicketInfo)
    }

    suspend fun updateWidgets(ticketInfo: WorkspaceTicketInfo) {
        // The new info is stored before any widget is redrawn, so the redraws that follow come
        // after the update.
        WorkspaceWidgetWorker.updateTicketInfo(ticketInfo)
        WorkspaceWidgetWorker.widgetClasses()
            .forEach { clazz ->
                val widgetIds = appWidgetManager.getAppWidgetIds(
                    ComponentName(worker.applicationContext, clazz)
                )
                widgetIds.forEach {
                    // isAssignableFrom is true when clazz is the named widget class or one of its
                    // supertypes. The first matching branch wins, so branch order decides which
                    // updater handles a shared supertype.
                    if (clazz.isAssignableFrom(WorkspaceCreateTaskWidget::class.java)) {
                        WorkspaceCreateTaskWidget.updateAppWidget(
                            worker.applicationContext,
                            appWidgetManager,
                            it
                        )
                    } else if (clazz.isAssignableFrom(WorkspaceMenuWidget::class.java)) {
                        WorkspaceMenuWidget.updateAppWidget(worker.applicationContext, appWidgetManager, it)
                    } else if (clazz.isAssignableFrom(WorkspaceOverviewWidget::class.java)) {
                        WorkspaceOverviewWidget.updateAppWidget(
                            worker.applicationContext,
                            appWidgetManager,
                            it
                        )
                    } else if (clazz.isAssignableFrom(WorkspaceTodoLargeWidget::class.java)) {
                        WorkspaceTodoLargeWidget.updateAppWidget(
                            worker.applicationContext,
                            appWidgetManager,
                            it
                        )
                    } else if (clazz.isAssignableFrom(WorkspaceTodoSmallWidget::class.java)) {
                        WorkspaceTodoSmallWidget.updateAppWidget(
                            worker.applicationContext,
                            appWidgetManager,
                            it
                        )
                    } else {
                        // A listed class that matches no branch throws here, which also skips all
                        // remaining ids and classes.
                        throw IllegalStateException(
                            aa.A("") + clazz.simpleName
                        )
                    }
                }
            }
    }
}
