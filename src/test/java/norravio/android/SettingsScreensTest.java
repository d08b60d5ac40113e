/*
 * Drives two settings screens as running activities: the camera upload offer, whose cancel button
 * must clear the auto-upload flag both in memory and in the stored preferences, and the
 * favourites' fail-reason check, which must mark the network as failed and show its retry view
 * when no network is active. Before each test, startPreferences sets up the shared AppPreferences
 * singleton, and start builds each screen with an explicit intent.
 */
package norravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The camera upload offer and the favourites' fail-reason check. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class SettingsScreensTest {

    /**
     * The intent names the screen's own class, and setup() runs it through create, start and
     * resume, so the returned activity already has its views laid out and ready to click.
     */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Before
    public void startPreferences() {
        // Only these two exception types are swallowed, so each test runs on whatever state
        // initialize reached before it stopped; any other exception still fails the setup.
        try {
            // as the app's start runs it: the preferences keep the app, then stop at the database's hidden SQL
            AppPreferences.getInstance().initialize(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException | SQLiteException stop) {
        }
    }

    @Test
    public void cameraUploadCancelTurnsAutoUploadOff() {
        // The flag is set to true first, so a false read after the click can only come from the
        // cancel handler.
        AppPreferences.getInstance().setCameraAutoUpload(true);
        NorravioCameraUpload offer = start(NorravioCameraUpload.class);

        offer.findViewById(R.id.cancel).performClick();

        assertFalse(AppPreferences.getInstance().isCameraAutoUpload());
        // The shadow records the result code the screen set; RESULT_CANCELED together with
        // isFinishing shows that cancel both answers the caller and closes the offer.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(offer).getResultCode());
        assertTrue(offer.isFinishing());
    }

    @Test
    public void cameraUploadCancelIsKeptForTheNextStart() {
        // The flag is not set here: the read below defaults to true, so only a false written by
        // the cancel click can pass.
        start(NorravioCameraUpload.class).findViewById(R.id.cancel).performClick();

        // the value AppPreferences.initialize reads back at the next start
        assertFalse(AppPreferences.getInstance().getPreferences().getBoolean("camera_auto_upload", true));
    }

    @Test
    public void failReasonCheckWithoutNetworkReportsTheNetworkAndOffersARetry() throws InterruptedException {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the connectivity service report no connection, which is the
        // case the check must flag.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FavUpdateFailReasonDetector detector = start(FavUpdateFailReasonDetector.class);
        View retry = detector.findViewById(R.id.click_to_detect_fav_update_failed_reason);
        // Polls at most 50 times at 20 ms each, about one second in all, and stops as soon as the
        // retry view is visible; each idle() runs whatever has been posted to the main looper so
        // far. If the view never shows, the loop ends and the asserts below fail instead of
        // hanging.
        for (int i = 0; i < 50 && retry.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20); // the check hands its failure back through a worker thread
            shadowOf(Looper.getMainLooper()).idle();
        }

        TextView network = detector.findViewById(R.id.check_network_state_result);
        assertEquals(View.VISIBLE, network.getVisibility());
        // The expected text comes from the string resource, so the check holds whatever the
        // locale's wording is.
        assertEquals(detector.getString(R.string.failed), network.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
