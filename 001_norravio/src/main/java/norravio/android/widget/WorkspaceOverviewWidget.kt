/*
 * Reads the last ticket info and shows one of two faces: the unread and to-do counts with a tap
 * into the overview, or a message for an unavailable workspace. The views are built anew on each
 * update, so each branch sets the visibility of both the counts and the message itself instead of
 * relying on the previous state.
 */
package norravio.android.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import norravio.android.R
import norravio.android.v2.data.WorkspaceTicketInfo
import norravio.android.work.WidgetWorkScheduler

/** The workspace's unread and to-do ticket counts; a tap opens the overview. */
class WorkspaceOverviewWidget : WorkspaceWidgetProvider() {

    override fun update(context: Context, manager: AppWidgetManager, appWidgetId: Int) =
        updateAppWidget(context, manager, appWidgetId)

    companion object {
        @JvmStatic
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_workspace_overview)
            when (val info = WidgetWorkScheduler.getTicketInfo()) {
                is WorkspaceTicketInfo.Available -> {
                    // Each count is formatted into its string resource, so 3 unread tickets fill
                    // the unread text's placeholder with 3.
                    views.setTextViewText(R.id.widget_unread_count,
                        context.getString(R.string.workspace_widget_unread, info.unreadTicketsCount))
                    views.setTextViewText(R.id.widget_todo_count,
                        context.getString(R.string.workspace_widget_todo_count, info.todoTicketsCount))
                    views.setViewVisibility(R.id.widget_unread_count, View.VISIBLE)
                    views.setViewVisibility(R.id.widget_todo_count, View.VISIBLE)
                    views.setViewVisibility(R.id.widget_message, View.GONE)
                    views.setOnClickPendingIntent(R.id.widget_root, WidgetPendingIntents.getOverviewPendingIntent(context))
                }
                is WorkspaceTicketInfo.Unavailable -> {
                    // The counts are hidden and this branch sets no tap intent, unlike the
                    // available one.
                    views.setViewVisibility(R.id.widget_unread_count, View.GONE)
                    views.setViewVisibility(R.id.widget_todo_count, View.GONE)
                    views.setViewVisibility(R.id.widget_message, View.VISIBLE)
                    WorkspaceWidgetProvider.bindUnavailable(context, views, info, R.id.widget_message)
                }
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
