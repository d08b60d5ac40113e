/*
 * Puts workspace widgets on a shadow home screen and reads the views they draw. Each test first
 * sets the ticket state with WorkspaceWidgetWorker.updateTicketInfo, then creates a widget from
 * its provider class and layout, so the provider draws from the state just set. Available state
 * fills in the unread and to-do counts and hides the message line. Unavailable state shows a
 * message naming what is missing and hides the to-do count.
 */
package norravio.android.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Collections;

import norravio.android.R;
import norravio.android.v2.data.WorkspaceTicketInfo;
import norravio.android.work.WorkspaceWidgetWorker;

/** A workspace widget put on the home screen draws the last ticket summary, or says why it can't. */
@RunWith(RobolectricTestRunner.class)
// the widgets need no NorravioAppContext, whose start can't run here
@Config(application = android.app.Application.class)
public class WorkspaceWidgetsTest {

    /**
     * Shadow of the app widget manager, created again in setUp for each test.
     */
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // the app's manifest is not merged with work-runtime's, which would start WorkManager itself
        WorkManagerImpl.setDelegate(null);
        // WorkManager.getInstance throws until initialize has run, so a default Configuration is
        // installed before any widget is drawn.
        WorkManager.initialize(context, new Configuration.Builder().build());
        widgets = shadowOf(AppWidgetManager.getInstance(context));
    }

    @Test
    public void overviewShowsTheTicketCounts() {
        WorkspaceWidgetWorker.updateTicketInfo(
                new WorkspaceTicketInfo.Available(3, 2, Collections.emptyList()));

        View view = widgets.getViewFor(
                widgets.createWidget(WorkspaceOverviewWidget.class, R.layout.widget_workspace_overview));

        assertEquals("Unread: 3", text(view, R.id.widget_unread_count));
        assertEquals("To-do: 2", text(view, R.id.widget_todo_count));
        assertEquals(View.GONE, view.findViewById(R.id.widget_message).getVisibility());
    }

    @Test
    public void signedOutOrTeamlessUserIsToldWhatIsMissing() {
        // With the first flag false the widget asks the user to sign in. Below, with it true and
        // the second flag false, it asks the user to join a team instead.
        WorkspaceWidgetWorker.updateTicketInfo(new WorkspaceTicketInfo.Unavailable(false, false, false));
        View signedOut = widgets.getViewFor(
                widgets.createWidget(WorkspaceTodoSmallWidget.class, R.layout.widget_workspace_todo_small));
        assertEquals("Sign in to see your workspace", text(signedOut, R.id.widget_message));
        assertEquals(View.GONE, signedOut.findViewById(R.id.widget_todo_count).getVisibility());

        WorkspaceWidgetWorker.updateTicketInfo(new WorkspaceTicketInfo.Unavailable(true, false, false));
        View teamless = widgets.getViewFor(
                widgets.createWidget(WorkspaceOverviewWidget.class, R.layout.widget_workspace_overview));
        assertEquals("Join a team to use the workspace", text(teamless, R.id.widget_message));
    }

    /**
     * Reads a TextView's text by id; it throws if the id is missing from the drawn view or is not
     * a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
