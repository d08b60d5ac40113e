/*
 * Rebuilds the widget's views on every update from the last ticket info. When the workspace is
 * unavailable, the title view is handed to bindUnavailable. Otherwise it shows the create-task
 * label, and a tap on the widget starts a new task.
 */
package norravio.android.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import norravio.android.R
import norravio.android.v2.data.WorkspaceTicketInfo
import norravio.android.work.WidgetWorkScheduler

/** A one-tap "new task" button for the team workspace. */
class WorkspaceCreateTaskWidget : WorkspaceWidgetProvider() {

    override fun update(context: Context, manager: AppWidgetManager, appWidgetId: Int) =
        updateAppWidget(context, manager, appWidgetId)

    companion object {
        @JvmStatic
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_workspace_create_task)
            val info = WidgetWorkScheduler.getTicketInfo()
            // This branch sets no tap intent of its own, unlike the available one.
            if (info is WorkspaceTicketInfo.Unavailable) {
                WorkspaceWidgetProvider.bindUnavailable(context, views, info, R.id.widget_title)
            } else {
                views.setTextViewText(R.id.widget_title, context.getString(R.string.workspace_widget_create_task))
                views.setOnClickPendingIntent(R.id.widget_root, WidgetPendingIntents.getCreateTaskPendingIntent(context))
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
