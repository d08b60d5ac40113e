/*
 * Builds a fixed set of five shortcut buttons and pushes them to the widget. It reads no ticket
 * info, so it looks and acts the same whether the workspace is available or not.
 */
package norravio.android.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import norravio.android.R

/** Shortcuts into the workspace (home, to-do, new task, overview) and the app's settings. */
class WorkspaceMenuWidget : WorkspaceWidgetProvider() {

    override fun update(context: Context, manager: AppWidgetManager, appWidgetId: Int) =
        updateAppWidget(context, manager, appWidgetId)

    companion object {
        @JvmStatic
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_workspace_menu)
            views.setOnClickPendingIntent(R.id.widget_menu_workspace, WidgetPendingIntents.getWorkspacePendingIntent(context))
            views.setOnClickPendingIntent(R.id.widget_menu_todo, WidgetPendingIntents.getTodoPendingIntent(context))
            views.setOnClickPendingIntent(R.id.widget_menu_create_task, WidgetPendingIntents.getCreateTaskPendingIntent(context))
            views.setOnClickPendingIntent(R.id.widget_menu_overview, WidgetPendingIntents.getOverviewPendingIntent(context))
            views.setOnClickPendingIntent(R.id.widget_menu_settings, WidgetPendingIntents.getPreferencesPendingIntent(context))
            // The new RemoteViews replaces what the widget showed before, so every button's intent
            // is set again on each update rather than once.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
