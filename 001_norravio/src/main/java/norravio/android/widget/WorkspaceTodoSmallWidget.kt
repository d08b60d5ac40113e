/*
 * Draws the small to-do widget from the ticket summary that WidgetWorkScheduler returns. When the
 * summary is available, the widget shows the to-do count, and a tap opens the to-do list.
 * Otherwise it hides the count and shows a reason through bindUnavailable. The provider's update
 * and the static updateAppWidget run the same single path, so other code can redraw a widget by id
 * without an instance.
 */
package norravio.android.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import norravio.android.R
import norravio.android.v2.data.WorkspaceTicketInfo
import norravio.android.work.WidgetWorkScheduler

/** The number of to-do tickets; a tap opens the to-do list. */
class WorkspaceTodoSmallWidget : WorkspaceWidgetProvider() {

    override fun update(context: Context, manager: AppWidgetManager, appWidgetId: Int) =
        updateAppWidget(context, manager, appWidgetId)

    companion object {
        @JvmStatic
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_workspace_todo_small)
            // The when covers both subtypes of WorkspaceTicketInfo, so every update path ends by
            // pushing views at the bottom.
            when (val info = WidgetWorkScheduler.getTicketInfo()) {
                is WorkspaceTicketInfo.Available -> {
                    views.setTextViewText(R.id.widget_todo_count,
                        context.getString(R.string.workspace_widget_todo_count, info.todoTicketsCount))
                    // The count and the message are switched together, so exactly one of them is
                    // visible for the chosen case.
                    views.setViewVisibility(R.id.widget_todo_count, View.VISIBLE)
                    views.setViewVisibility(R.id.widget_message, View.GONE)
                    views.setOnClickPendingIntent(R.id.widget_root, WidgetPendingIntents.getTodoPendingIntent(context))
                }
                is WorkspaceTicketInfo.Unavailable -> {
                    views.setViewVisibility(R.id.widget_todo_count, View.GONE)
                    views.setViewVisibility(R.id.widget_message, View.VISIBLE)
                    // In this case bindUnavailable sets the message text and the root's click
                    // target. The count's click is never bound here.
                    WorkspaceWidgetProvider.bindUnavailable(context, views, info, R.id.widget_message)
                }
            }
            // Nothing reaches the home screen until this call hands over the fully built
            // RemoteViews for this one widget id.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
