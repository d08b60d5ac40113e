package norravio.android.v2.ui.promotescanner;

import static org.junit.Assert.assertEquals;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The other-apps screen: with no app market on the device, a download row says so. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class PromoteAppsActivityTest {

    @Test
    public void downloadWithoutMarketSaysSo() {
        PromoteAppsActivity activity = Robolectric.buildActivity(PromoteAppsActivity.class).setup().get();
        activity.findViewById(R.id.downloadScanner).performClick();
        assertEquals(activity.getString(R.string.no_app_market), ShadowToast.getTextOfLatestToast());
    }
}
