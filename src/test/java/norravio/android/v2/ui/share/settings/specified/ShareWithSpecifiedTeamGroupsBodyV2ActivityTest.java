/*
 * Builds ShareWithSpecifiedTeamGroupsBodyV2Activity from the intent its companion creates, seeded
 * with a list of user addresses. Selection is then driven through onUserSelected and
 * onUserDeselected. The result intent and the saved state both carry a SpecifiedUsers parcelable
 * under "specified_users", and its getAclist gives the addresses in order. Back with users chosen
 * sets RESULT_OK; back with none finishes with a toast and no result intent.
 */
package norravio.android.v2.ui.share.settings.specified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Choosing users for a share: the users picked are handed back; picking none leaves with a notice and no result. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class ShareWithSpecifiedTeamGroupsBodyV2ActivityTest {

    @Test
    public void pickedUsersAreHandedBackAndNoneGivesANotice() {
        Intent intent = ShareWithSpecifiedTeamGroupsBodyV2Activity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), Collections.singletonList("ann@team.example"), null);
        ShareWithSpecifiedTeamGroupsBodyV2Activity activity =
                Robolectric.buildActivity(ShareWithSpecifiedTeamGroupsBodyV2Activity.class, intent).setup().get();
        // Selecting the new address and deselecting the seeded one leaves exactly one user, so the
        // result list is that single address.
        activity.onUserSelected("bob@team.example");
        activity.onUserDeselected("ann@team.example");
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SpecifiedUsers users = shadowOf(activity).getResultIntent().getParcelableExtra("specified_users");
        assertEquals(Collections.singletonList("bob@team.example"), users.getAclist());

        // Null for the user list starts the screen with nobody selected.
        Intent empty = ShareWithSpecifiedTeamGroupsBodyV2Activity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), null, null);
        ShareWithSpecifiedTeamGroupsBodyV2Activity none =
                Robolectric.buildActivity(ShareWithSpecifiedTeamGroupsBodyV2Activity.class, empty).setup().get();
        none.onBackPressed();
        assertTrue(none.isFinishing());
        assertNull(shadowOf(none).getResultIntent());
        assertEquals(none.getString(R.string.share_not_selected_users_or_groups), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedUsersAreKeptForARotation() {
        Intent intent = ShareWithSpecifiedTeamGroupsBodyV2Activity.Companion.createIntent(
                RuntimeEnvironment.getApplication(), Collections.singletonList("ann@team.example"), null);
        ActivityController<ShareWithSpecifiedTeamGroupsBodyV2Activity> controller =
                Robolectric.buildActivity(ShareWithSpecifiedTeamGroupsBodyV2Activity.class, intent).setup();
        controller.get().onUserSelected("bob@team.example");
        // saveInstanceState fills this Bundle through the activity's own save path, so reading it
        // shows what a rotation would restore.
        Bundle state = new Bundle(); // what the activity is made again from
        controller.saveInstanceState(state);
        SpecifiedUsers users = state.getParcelable("specified_users");
        // The seeded address comes first and the one added later second, so selection order is
        // kept.
        assertEquals(Arrays.asList("ann@team.example", "bob@team.example"), users.getAclist());
    }
}
