/*
 * Shows the to-do count and a scrolling ticket list served by WorkspaceTodoListService, or a
 * message when the workspace is unavailable. The rows come from the service's factory, which this
 * method prompts to reload. A tap on a row merges that row's fill-in intent into the template set
 * here.
 */
package norravio.android.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import norravio.android.R
import norravio.android.v2.data.WorkspaceTicketInfo
import norravio.android.work.WidgetWorkScheduler

/** The to-do tickets, one row each (subject and latest message); a row opens its ticket. */
class WorkspaceTodoLargeWidget : WorkspaceWidgetProvider() {

    override fun update(context: Context, manager: AppWidgetManager, appWidgetId: Int) =
        updateAppWidget(context, manager, appWidgetId)

    companion object {
        @JvmStatic
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_workspace_todo_large)
            when (val info = WidgetWorkScheduler.getTicketInfo()) {
                is WorkspaceTicketInfo.Available -> {
                    views.setTextViewText(R.id.widget_todo_count,
                        context.getString(R.string.workspace_widget_todo_count, info.todoTicketsCount))
                    views.setOnClickPendingIntent(R.id.widget_todo_count, WidgetPendingIntents.getTodoPendingIntent(context))
                    val adapter = Intent(context, WorkspaceTodoListService::class.java)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    // Intent equality ignores extras, so the widget id is folded into the data
                    // URI. Without it, two widgets' adapter intents would match and could share
                    // one list factory.
                    adapter.data = Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME))
                    views.setRemoteAdapter(R.id.widget_ticket_list, adapter)
                    // When the list has no rows, the message view takes its place and shows the
                    // no-to-do text.
                    views.setEmptyView(R.id.widget_ticket_list, R.id.widget_message)
                    views.setTextViewText(R.id.widget_message, context.getString(R.string.workspace_widget_no_todo))
                    views.setPendingIntentTemplate(R.id.widget_ticket_list,
                        WidgetPendingIntents.getWorkspaceActivityPendingIntent(context))
                    views.setViewVisibility(R.id.widget_ticket_list, View.VISIBLE)
                    // Makes the list's factory run onDataSetChanged and reread the ticket info, so
                    // the rows follow the new count.
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_ticket_list)
                }
                is WorkspaceTicketInfo.Unavailable -> {
                    views.setTextViewText(R.id.widget_todo_count, context.getString(R.string.workspace_widget_todo))
                    // The list is hidden and the message shown explicitly, because the views start
                    // from the layout's defaults on each update.
                    views.setViewVisibility(R.id.widget_ticket_list, View.GONE)
                    views.setViewVisibility(R.id.widget_message, View.VISIBLE)
                    WorkspaceWidgetProvider.bindUnavailable(context, views, info, R.id.widget_message)
                }
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
