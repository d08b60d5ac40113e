/*
 * Serves the rows of the large to-do widget's list. Whenever the widget asks for a refresh, the
 * factory copies the to-do tickets out of the last ticket info, then builds one row per ticket. An
 * unavailable workspace yields an empty list, so the widget shows its empty view.
 */
package norravio.android.widget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.RemoteViewsService.RemoteViewsFactory
import norravio.android.R
import norravio.android.v2.data.WorkspaceTicketInfo
import norravio.android.v2.data.WorkspaceTicketSummary
import norravio.android.work.WidgetWorkScheduler

/** The rows of WorkspaceTodoLargeWidget's ticket list, from the last ticket summary. */
class WorkspaceTodoListService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = TicketRows(applicationContext)

    private class TicketRows(private val context: Context) : RemoteViewsFactory {
        private var tickets: List<WorkspaceTicketSummary.TodoTicket> = emptyList()

        override fun onCreate() {}

        override fun onDataSetChanged() {
            val info = WidgetWorkScheduler.getTicketInfo()
            tickets = if (info is WorkspaceTicketInfo.Available) info.todoTickets else emptyList()
        }

        override fun onDestroy() {
            tickets = emptyList()
        }

        override fun getCount(): Int = tickets.size

        override fun getViewAt(position: Int): RemoteViews {
            val ticket = tickets[position]
            val views = RemoteViews(context.packageName, R.layout.widget_workspace_todo_item)
            views.setTextViewText(R.id.widget_ticket_subject, ticket.subject)
            views.setTextViewText(R.id.widget_ticket_message, context.getString(
                R.string.workspace_widget_ticket_message,
                ticket.latestMessage.fromUser.nickname, ticket.latestMessage.display))
            // The fill-in intent is merged into the list's pending intent template, so a tap opens
            // this row's ticket.
            views.setOnClickFillInIntent(R.id.widget_ticket_row, WidgetPendingIntents.getTicketIntent(ticket))
            return views
        }

        // Null lets the system use its default loading row.
        override fun getLoadingView(): RemoteViews? = null

        override fun getViewTypeCount(): Int = 1

        // Row ids are the tickets' public ids, which hasStableIds promises stay tied to the same
        // ticket across refreshes.
        override fun getItemId(position: Int): Long = tickets[position].publicId

        override fun hasStableIds(): Boolean = true
    }
}
