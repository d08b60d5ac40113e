/*
 * Checks that each link-sharing screen, opened through its own static start helper, returns the
 * edited PublishedObjectInfo in its result intent. startedBy runs a helper against a throwaway
 * host activity and captures the intent it fires, and that intent is used to build the real
 * screen, so the screen reads exactly the extras its helper writes. teamLink supplies the starting
 * state, an authorized-only link with a two-entry access list. The options test instead pauses the
 * AsyncTask executor, so that screen never receives its link info.
 */
package norravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import norravio.android.common.ACL;
import norravio.android.common.NorravioPath;
import norravio.android.common.PublishedObjectInfo;
import norravio.android.dao.NorravioFile;

/** The link-sharing screens hand the edited share settings back to the screen that opened them. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class ShareSettingsScreensTest {

    /**
     * A new object is made on each call, so edits in one test cannot change another test's
     * starting state.
     */
    private static PublishedObjectInfo teamLink() {
        PublishedObjectInfo info = new PublishedObjectInfo();
        info.setAcl(ACL.AUTHORIZED.getID());
        info.setAclist(Arrays.asList("ann@team.example", "bob@team.example"));
        return info;
    }

    /** The intent the screen is started with when the caller opens it. */
    private static Intent startedBy(Consumer<Activity> caller) {
        // A bare Activity is enough as the caller: the helper only needs something to start an
        // activity from, and the host's shadow records what it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(host);
        // Gives null if the caller started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void scopeAnyoneMakesTheLinkPublic() {
        Intent intent = startedBy(host -> NorravioSettingsShareScope.start(host, teamLink()));
        NorravioSettingsShareScope scope = Robolectric.buildActivity(NorravioSettingsShareScope.class, intent).setup().get();

        // Choosing "anyone" needs no separate save step: the test expects this click alone to
        // finish the screen with RESULT_OK.
        scope.findViewById(R.id.share_scope_anyone).performClick();

        assertTrue(scope.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scope).getResultCode());
        // The result is read under the screen's own key constant, so renaming the key keeps the
        // test in step.
        PublishedObjectInfo result = shadowOf(scope).getResultIntent().getParcelableExtra(NorravioSettingsShareScope.KEY_PUB_OBJ_INFO);
        assertEquals(ACL.PUBLIC, result.getACLType());
    }

    @Test
    public void contactsSaveReturnsTheAccessListToTheScopeScreen() {
        Intent intent = startedBy(host -> NorravioSettingsShareContacts.start(host, teamLink()));
        NorravioSettingsShareContacts contacts = Robolectric.buildActivity(NorravioSettingsShareContacts.class, intent).setup().get();

        // clickMenuItem calls the screen's options-menu handler the same way a tap on the save
        // action would.
        shadowOf(contacts).clickMenuItem(R.id.save);

        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        // This key is a literal rather than a constant, so it must stay equal to the key the
        // contacts screen stores its result under.
        PublishedObjectInfo result = shadowOf(contacts).getResultIntent().getParcelableExtra("pub_obj_info");
        // No contact was added or removed before saving, so the list must come back with the same
        // entries in the same order.
        assertEquals(Arrays.asList("ann@team.example", "bob@team.example"), result.getAclist());
    }

    @Test
    public void teamGroupsSaveReturnsTheAccessListAndGroups() {
        Intent intent = startedBy(host -> NorravioSettingsShareTeamGroups.start(host, teamLink()));
        NorravioSettingsShareTeamGroups groups = Robolectric.buildActivity(NorravioSettingsShareTeamGroups.class, intent).setup().get();

        shadowOf(groups).clickMenuItem(R.id.save);

        assertTrue(groups.isFinishing());
        PublishedObjectInfo result = shadowOf(groups).getResultIntent().getParcelableExtra(NorravioSettingsShareTeamGroups.KEY_PUB_OBJ_INFO);
        assertEquals(Arrays.asList("ann@team.example", "bob@team.example"), result.getAclist());
        // teamLink sets no groups, so saving without edits must return an empty group list.
        assertTrue(result.getGroups().isEmpty());
    }

    @Test
    public void optionsRowsAndSaveWaitForTheLinkInfo() {
        // the link info is still being fetched: the fetch is held back, so the screen has none yet
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        // createDefault builds a file object from the path alone; the share info the options
        // screen would fetch for it is held back by the paused executor.
        NorravioFile file = NorravioFile.createDefault(NorravioPath.fromNorravioPath("/docs/report.txt", null));
        Intent intent = startedBy(host -> NorravioSettingsShareOptions.start(host, file));
        NorravioSettingsShareOptions options = Robolectric.buildActivity(NorravioSettingsShareOptions.class, intent).setup().get();

        // Both option rows and save are tapped before any link info exists.
        options.findViewById(R.id.layout_share_disable_download).performClick();
        options.findViewById(R.id.layout_share_enable_upload).performClick();
        shadowOf(options).clickMenuItem(R.id.save);

        // The screen is still open, which shows that save was refused while the link info was
        // missing.
        assertFalse(options.isFinishing());
    }
}
