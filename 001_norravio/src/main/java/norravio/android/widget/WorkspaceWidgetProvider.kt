package norravio.android.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import norravio.android.R
import norravio.android.v2.data.WorkspaceTicketInfo
import norravio.android.work.WidgetWorkScheduler

/**
 * The workspace widgets' common part: each update redraws the widget from the last ticket summary
 * and keeps the periodic refresh scheduled; the refresh stops when the last widget goes.
 */
abstract class WorkspaceWidgetProvider : AppWidgetProvider() {

    protected abstract fun update(context: Context, manager: AppWidgetManager, appWidgetId: Int)

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { update(context, appWidgetManager, it) }
        WidgetWorkScheduler.schedulePeriodicUpdate(context)
    }

    override fun onDisabled(context: Context) {
        WidgetWorkScheduler.cancelIfNoWidgets(context)
    }

    internal companion object {
        /** Shows why the workspace can't be shown in textId; a tap leads where that can be mended. */
        fun bindUnavailable(
            context: Context, views: RemoteViews, info: WorkspaceTicketInfo.Unavailable, textId: Int
        ) {
            val text = when {
                !info.isLogin -> R.string.workspace_widget_login
                !info.isInTeam -> R.string.workspace_widget_no_team
                else -> R.string.workspace_widget_unavailable
            }
            views.setTextViewText(textId, context.getString(text))
            views.setOnClickPendingIntent(
                R.id.widget_root,
                if (info.isLogin && info.isInTeam) WidgetPendingIntents.getWorkspacePendingIntent(context)
                else WidgetPendingIntents.getSplashPendingIntent(context)
            )
        }
    }
}
