/*
 * Covers the team share-scope screen and the specified-users dialog, hosted in ScopeHost, which
 * implements both listener interfaces and records each callback as a short tag. The first test
 * counts the access-list rows, clicks two scope rows and one dialog item, and checks the callback
 * order. The second covers another fragment pushed over the team screen and popped off the back
 * stack, and checks the rebuilt view lists the access list once.
 */
package norravio.android.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import norravio.android.R;
import norravio.android.common.PublishedObjectInfo;

@RunWith(RobolectricTestRunner.class)
// These fragments and dialogs need no NorravioAppContext, whose start can't run here.
@Config(application = android.app.Application.class)
public class ShareScopeFragmentsTest {
    /** Host of the share-scope screens, as the share settings screen is. */
    public static class ScopeHost extends FragmentActivity implements
            NorravioShareWithTeamFragment.OnShareWithTeamListener, SpecifiedUsersDialogFragment.OnSpecifiedUsersListener {
        /**
         * Tags in the order the callbacks arrived.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(android.os.Bundle state) {
            // As in FragmentHostActivity: theme first, and the same CONTAINER id so fragments are
            // added the same way.
            setTheme(R.style.AppTheme);
            super.onCreate(state);
            android.widget.FrameLayout container = new android.widget.FrameLayout(this);
            container.setId(FragmentHostActivity.CONTAINER);
            setContentView(container);
        }

        /**
         * Each listener method only appends its tag.
         */
        public void onTeamMembers() { calls.add("team"); }
        public void onSpecifiedUsers() { calls.add("specified"); }
        public void onUsers() { calls.add("users"); }
        public void onGroups() { calls.add("groups"); }
    }

    @Test
    public void teamScopeListsTheAccessListAndReportsEachRow() {
        ScopeHost host = Robolectric.buildActivity(ScopeHost.class).setup().get();
        PublishedObjectInfo info = new PublishedObjectInfo();
        info.setAclist(Arrays.asList("ann@team.example", "bob@team.example"));
        NorravioShareWithTeamFragment fragment = NorravioShareWithTeamFragment.newInstance(info);
        host.getSupportFragmentManager().beginTransaction().add(FragmentHostActivity.CONTAINER, fragment).commitNow();

        ListView tree = fragment.requireView().findViewById(R.id.id_tree);
        // Two access-list entries give three rows, so the list holds one row beyond the entries.
        assertEquals(3, tree.getAdapter().getCount());
        // Expected to call onTeamMembers, and the next click onSpecifiedUsers.
        fragment.requireView().findViewById(R.id.share_scope_anyone).performClick();
        fragment.requireView().findViewById(R.id.share_scope_specified_users).performClick();

        // Shown on the host directly, not opened from the fragment.
        SpecifiedUsersDialogFragment dialog = SpecifiedUsersDialogFragment.newInstance();
        dialog.show(host.getSupportFragmentManager(), "specified");
        ShadowLooper.idleMainLooper();
        ListView choices = ((AlertDialog) dialog.getDialog()).getListView();
        // Position 1 of the dialog list is expected to call onGroups.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertEquals(List.of("team", "specified", "groups"), host.calls);
    }

    @Test
    public void teamScopeBackFromTheBackStackListsTheAccessListOnce() {
        ScopeHost host = Robolectric.buildActivity(ScopeHost.class).setup().get();
        PublishedObjectInfo info = new PublishedObjectInfo();
        info.setAclist(Arrays.asList("ann@team.example", "bob@team.example"));
        NorravioShareWithTeamFragment fragment = NorravioShareWithTeamFragment.newInstance(info);
        host.getSupportFragmentManager().beginTransaction().add(FragmentHostActivity.CONTAINER, fragment).commitNow();

        // another screen over it, then back: the fragment's view is made again
        host.getSupportFragmentManager().beginTransaction()
                .replace(FragmentHostActivity.CONTAINER, new Fragment()).addToBackStack(null).commit();
        // commit is queued; this applies it before the pop.
        host.getSupportFragmentManager().executePendingTransactions();
        host.getSupportFragmentManager().popBackStackImmediate();

        ListView tree = fragment.requireView().findViewById(R.id.id_tree);
        // Still three rows, so recreating the view does not add the entries a second time.
        assertEquals(3, tree.getAdapter().getCount());
    }
}
