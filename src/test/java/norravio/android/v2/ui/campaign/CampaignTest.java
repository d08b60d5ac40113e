/*
 * Drives the campaign flow inside a Robolectric host activity. The helper shows the dialog on the
 * host's fragment manager. A click on the dialog's image starts the page activity, which is then
 * built from the captured intent so its back button can be pressed. Each
 * ShadowLooper.idleMainLooper call drains posted main-thread work, so the fragment transaction and
 * the click's follow-up finish before the next lookup.
 */
package norravio.android.v2.ui.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import norravio.android.R;
import norravio.android.fragment.FragmentHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The campaign: closing its dialog opens the campaign page, whose back button leaves it. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class CampaignTest {

    @Test
    public void closingTheDialogOpensThePageAndBackLeavesIt() {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        CampaignDialogHelper.INSTANCE.showCampaignDialog(host, host.getSupportFragmentManager());
        ShadowLooper.idleMainLooper();
        // Index 0 assumes the dialog is the only fragment the host holds after the idle; any
        // fragment added ahead of it would make this cast fail.
        CampaignDialog dialog = (CampaignDialog) host.getSupportFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(R.id.campaignImage).performClick();
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(CampaignPcActivity.class.getName(), page.getComponent().getClassName());

        CampaignPcActivity activity = Robolectric.buildActivity(CampaignPcActivity.class, page).setup().get();
        activity.findViewById(R.id.campaign_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
