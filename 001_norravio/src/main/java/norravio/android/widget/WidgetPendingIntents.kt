/*
 * Builds PendingIntents that open the workspace activity, the splash screen and the preferences
 * screen, plus a plain Intent that carries ticket arguments. Each PendingIntent uses its own
 * request code. All of them are created with the immutable flags except the workspace-menu one,
 * which is mutable. Both flag values are chosen once, from the running SDK level, when the object
 * is first used.
 */
package norravio.android.widget

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import norravio.android.SplashScreen
import norravio.android.v2.data.TeamInitFile
import norravio.android.v2.data.WorkspaceTicketSummary
import norravio.android.v2.ui.newpreference.NewNorravioPreferences
import norravio.android.v2.ui.webapp.NorravioWorkspaceActivity

object WidgetPendingIntents {
    /**
     * FLAG_IMMUTABLE exists from API 23; on older levels 0 is passed, which gives the default
     * mutable PendingIntent.
     */
    @SuppressLint("InlinedApi")
    private val immutableFlags =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            0
        }

    /**
     * FLAG_MUTABLE exists from API 31, where a PendingIntent has to declare its mutability; below
     * that, 0 already means mutable.
     */
    @SuppressLint("InlinedApi")
    private val mutableFlags =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            0
        }

    /**
     * Distinct request codes keep these PendingIntents apart, because two with the same code and
     * Intents that differ only in extras count as one PendingIntent, and a later call would reuse
     * the earlier one.
     */
    private const val REQUEST_ROOT = 0
    private const val REQUEST_WORKSPACE = 1
    private const val REQUEST_TODO = 2
    private const val REQUEST_CREATE_TASK = 3
    private const val REQUEST_OVERVIEW = 4
    private const val REQUEST_SPLASH = 5
    private const val REQUEST_PREFERENCES = 6
    private const val REQUEST_WORKSPACE_MENU = 7

    /**
     * setFlags replaces any flags the created Intent already carried, leaving only
     * FLAG_ACTIVITY_CLEAR_TOP; the three builders below do the same.
     */
    @JvmStatic
    fun getWorkspacePendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context,
            REQUEST_WORKSPACE,
            NorravioWorkspaceActivity.createIntentForWorkspace(context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            immutableFlags
        )

    @JvmStatic
    fun getTodoPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context,
            REQUEST_TODO,
            NorravioWorkspaceActivity.createIntentForHome(context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            immutableFlags
        )

    @JvmStatic
    fun getCreateTaskPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context,
            REQUEST_CREATE_TASK,
            NorravioWorkspaceActivity.createIntentForRoot(context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            immutableFlags
        )

    @JvmStatic
    fun getOverviewPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context,
            REQUEST_OVERVIEW,
            NorravioWorkspaceActivity.createIntentForStart(context).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
            immutableFlags
        )

    /**
     * setFlags leaves FLAG_ACTIVITY_NEW_TASK as the only flag, and the category is added after it.
     */
    @JvmStatic
    fun getSplashPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context,
            REQUEST_SPLASH,
            Intent(context, SplashScreen::class.java).setAction(TeamInitFile.A(""))
                .setAction(norravio.android.v2.ui.previewfile.u.c.A("")).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                ).addCategory(TeamInitFile.A("")),
            immutableFlags
        )

    @Suppress("deprecation")
    @JvmStatic
    fun getPreferencesPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context,
            REQUEST_PREFERENCES,
            Intent(context, NewNorravioPreferences::class.java),
            immutableFlags
        )

    /**
     * Returns an Intent with no target component, holding only CLEAR_TOP and the arguments built
     * from the ticket id, so it cannot start anything by itself.
     */
    @JvmStatic
    fun getTicketIntent(ticket: WorkspaceTicketSummary.TodoTicket): Intent =
        Intent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtras(NorravioWorkspaceActivity.createTicketArgs(ticket.id))

    /**
     * Mutable, unlike the others, so that on API 31 and above a fill-in Intent can still add its
     * extras when this PendingIntent is sent.
     */
    @JvmStatic
    fun getWorkspaceActivityPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(
            context,
            REQUEST_WORKSPACE_MENU,
            Intent(context, NorravioWorkspaceActivity::class.java),
            mutableFlags
        )
}
